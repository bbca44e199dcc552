package ui

import android.view.LayoutInflater

/** Binding activity base of the playlist-entry screen: its fragment, listeners, observers. */
abstract class DaltaVexBaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)

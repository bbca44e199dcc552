package base

import android.view.View

/**
 * The root view of a hand-written binding. Every binding class exposes it as `root` (getRoot()),
 * the one member all of them share.
 */
fun bindingRoot(binding: Any): View = binding.javaClass.getMethod("getRoot").invoke(binding) as View

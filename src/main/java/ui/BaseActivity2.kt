package ui

/** Plain activity base of screens that set their own content. */
open class BaseActivity2 : base.BaseActivity2()

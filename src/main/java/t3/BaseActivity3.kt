package t3

/** Plain activity base of screens that set their own content; setupViews is theirs to fill. */
open class BaseActivity3 : base.BaseActivity2() {
    open fun setupViews() {}
}

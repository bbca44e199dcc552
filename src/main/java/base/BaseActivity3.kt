package base

/** Plain activity base of screens that set their own content; setupViews is theirs to fill. */
open class BaseActivity3 : BaseActivity2() {
    open fun setupViews() {}
}

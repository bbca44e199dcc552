package app.textbinding

/** Constants of the text bindings. */
object TextBindingConstants {
    /** Id of a text binding that names no attribute. */
    const val defaultId = 0
}

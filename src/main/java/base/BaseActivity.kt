package base

import android.os.Bundle
import android.view.LayoutInflater

/**
 * Base of the activities that show a hand-written binding: onCreate inflates it with the
 * subclass's inflater, sets it as the content and runs the template methods. The other named
 * binding bases (ui.*) are this class; each subclass overrides the hooks it uses.
 */
abstract class BaseActivity<B : Any>(private val inflate: (LayoutInflater) -> B) : BaseActivity2() {

    private var currentBinding: B? = null

    /** The screen's binding, available from onCreate on. */
    @get:JvmName("binding")
    val binding: B
        get() = checkNotNull(currentBinding) { "binding is read before onCreate" }

    fun getBinding(): B = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val newBinding = inflate(layoutInflater)
        currentBinding = newBinding
        setContentView(bindingRoot(newBinding))
        setup()
    }

    /** Runs the template methods in order: intent, views, listeners, observers, then data. */
    protected open fun setup() {
        setupFromIntent()
        setupViewModel()
        onSetupEmpty()
        setupToolbar()
        initView()
        initViews()
        setupViews()
        setupAppBarTitle()
        setupFragment()
        initListeners()
        setupListeners()
        setClickListeners()
        observeData()
        observeViewModel()
        setupObservers()
        setupData()
        initData()
        bindData()
        loadData()
        onDataReady()
    }

    open fun setupFromIntent() {}
    open fun setupViewModel() {}
    open fun onSetupEmpty() {}
    open fun setupToolbar() {}
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun setupAppBarTitle() {}
    open fun setupFragment() {}
    open fun initListeners() {}
    open fun setupListeners() {}
    open fun setClickListeners() {}
    open fun observeData() {}
    open fun observeViewModel() {}
    open fun setupObservers() {}
    open fun setupData() {}
    open fun initData() {}
    open fun bindData() {}
    open fun loadData() {}
    open fun onDataReady() {}
}

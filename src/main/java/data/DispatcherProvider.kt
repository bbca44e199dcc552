package data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the repositories' database and network work runs on. */
class DispatcherProvider(val dispatcher: CoroutineDispatcher = Dispatchers.IO)

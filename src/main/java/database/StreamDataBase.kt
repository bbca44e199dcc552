package database

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The imported catalogue (categories, streams, EPG) and the user's favourites and playlists; the
 * repositories read and write its tables (schema in AppDatabase).
 */
class StreamDataBase @Inject constructor(@ApplicationContext context: Context) : AppDatabase(context)

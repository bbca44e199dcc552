package c

import androidx.activity.result.contract.ActivityResultContracts

/** The permission request contract under the name the recordings screen uses. */
typealias c_2 = ActivityResultContracts.RequestPermission

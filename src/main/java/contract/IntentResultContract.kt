package contract

import androidx.activity.result.contract.ActivityResultContracts

/** Starts an intent and hands back its ActivityResult, under the name the backup screen uses. */
typealias IntentResultContract = ActivityResultContracts.StartActivityForResult

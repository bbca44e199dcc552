/*
 * Builds and shows the app's dialogs: a shared window setup, a yes/no confirmation, a parental PIN
 * check, a sort picker, an exit prompt, a seek-to-time entry, a sleep timer and a playback speed
 * picker. Most dialogs start from createDialog, wire their buttons, attach ButtonFocusListener
 * through applyFocusEffect and call show themselves, while the confirmation is built by its own
 * overload. Several public functions only adapt a caller's listener interface to the one a lower
 * dialog expects and forward to it. Values picked in a dialog live in local variables captured by
 * its click lambdas and reach the listener only when the positive button is pressed.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import callbacks.ConfirmationDialogListener
import callbacks.ConfirmationListener
import callbacks.JumpTimeListener
import callbacks.OnJumpTimeListener
import callbacks.SleepTimerListener
import callbacks.SpeedMinListener
import callbacks.SpeedSelectListener
import callbacks.SpeedXListener
import com.play66.tean.R
import com.velbevel.devplayer.activities.AppActivity
import database.ParentalControlDataBase
import extensions.gone
import interfaces.ParentalCallback
import utils.ButtonFocusListener
import java.text.DecimalFormat
import listener.DialogCallback
import listeners.SortSelectedListener

/**
 * Holds no state; every function builds its views from the context it is given, except
 * isConnected.
 */
object DialogUtils {
    // Function to create and configure a dialog
    fun createDialog(context: Context, layoutId: Int): Dialog {
        // The title feature is requested before setContentView, the order the platform requires;
        // the window then gets a transparent background, so only the layout's own shapes show,
        // plus the bottom-to-top animation style.
        return Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layoutId)
            window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    // Function to apply focus effects to a button
    fun applyFocusEffect(button: Button?, context: Context) {
        // Null buttons are skipped, so callers can pass findViewById results for views the layout
        // may lack.
        if (button != null) {
            button.onFocusChangeListener = ButtonFocusListener(button, context, false)
        }
    }

    /**
     * Same as applyFocusEffect under another name.
     */
    fun styleButton(button: Button?, context: Context) = applyFocusEffect(button, context)

    /** Whether the device has a network connection now. */
    fun isConnected(): Boolean {
        // Reads the connectivity service through the AppActivity instance rather than a caller's
        // context, so it needs no argument; a missing service and no active network both yield
        // false.
        val manager = AppActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Same as isConnected under another name.
     */
    fun isNetworkConnected() = isConnected()

    /**
     * The yes/no confirmation with the given message (the layout's text when null or empty). The
     * title stays the layout's "Confirmation".
     */
    fun showConfirmDialog(context: Context, title: String?, message: String?, callback: DialogCallback) {
        // title is not passed on; only the message and the callback's two branches reach the
        // confirmation.
        showConfirmationDialog(context, message, object : ConfirmationDialogListener {
            override fun onYesClicked() = callback.onConfirm()

            override fun onNoClicked() = callback.onCancel()
        })
    }

    /**
     * The parental PIN. With no [pin] saved yet it asks for a new one twice and saves it;
     * otherwise only the saved PIN passes. Cancel and back report onCancel.
     */
    fun showPinDialog(context: Context, database: ParentalControlDataBase, pin: String, callback: DialogCallback): Dialog {
        val dialog = createDialog(context, R.layout.pin_dialog)
        // An empty saved pin means setup mode, where both fields must match; for example, 1234
        // then 1243 shows the mismatch error and keeps the dialog open.
        val isNew = pin.isEmpty()
        val etPin = dialog.findViewById<EditText>(R.id.etPin)!!
        val etConfirmPin = dialog.findViewById<EditText>(R.id.etConfirmPin)!!
        dialog.findViewById<TextView>(R.id.tvTitle)!!.setText(if (isNew) R.string.set_pin else R.string.enter_pin)
        // gone is passed true only when a PIN already exists, so the confirm field's visibility
        // follows isNew.
        etConfirmPin.gone(!isNew)
        // Outside taps are ignored, so leaving goes through cancel (the no button or back), which
        // fires the cancel listener and onCancel; dismiss on success does not fire it, so onCancel
        // and onConfirm never both run.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { callback.onCancel() }
        dialog.findViewById<Button>(R.id.btn_no)!!.setOnClickListener { dialog.cancel() }
        dialog.findViewById<Button>(R.id.btn_yes)!!.setOnClickListener {
            val entered = etPin.text.toString()
            when {
                // In setup mode an empty first entry fails even if both fields are empty; in check
                // mode the entry must equal pin exactly, e.g. saved 1234 and entered 1234 passes.
                isNew && (entered.isEmpty() || entered != etConfirmPin.text.toString()) ->
                    etPin.error = context.getString(R.string.pin_mismatch)
                !isNew && entered != pin -> etPin.error = context.getString(R.string.wrong_pin)
                else -> {
                    // setPin runs before the dialog closes and before onConfirm is called.
                    if (isNew) database.setPin(entered)
                    dialog.dismiss()
                    callback.onConfirm()
                }
            }
        }
        dialog.show()
        // Returned while showing, so callers can dismiss it themselves.
        return dialog
    }

    /** The same PIN check for the home screen, which reports through a ParentalCallback. */
    fun showPinDialog(context: Context?, database: ParentalControlDataBase, pin: String, callback: ParentalCallback) {
        // A null context shows nothing and calls neither callback.
        context ?: return
        showPinDialog(context, database, pin, object : DialogCallback {
            override fun onConfirm() = callback.onVerified()

            override fun onCancel() = callback.onCancelled()
        })
    }

    /** The sort orders of R.array.sort_options with [selected] checked; a choice goes to [listener]. */
    fun showSortDialog(context: Context, selected: Int, listener: SortSelectedListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.sort)
            .setSingleChoiceItems(R.array.sort_options, selected) { dialog, which ->
                dialog.dismiss()
                // which is the index into R.array.sort_options; the dialog closes on the first
                // tap, so it needs no confirm button.
                listener.onSelected(which)
            }
            .show()
    }

    /** Asks before leaving; yes closes every screen of the app. */
    fun showExitDialog(activity: Activity) {
        showConfirmationDialog(activity, activity.getString(R.string.exit_message), object : ConfirmationDialogListener {
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity; no does nothing beyond closing the dialog.
            override fun onYesClicked() = activity.finishAffinity()

            override fun onNoClicked() = Unit
        })
    }

    // The player asks for the dialogs below under these names and with its own listeners.
    fun showSpeedDialog(context: Context, keepSpeed: Boolean, speed: Float, listener: SpeedSelectListener) =
        showSpeedXDialog(context, keepSpeed, speed, object : SpeedXListener {
            // The two listeners order their arguments differently: changeSpeedX gets the speed
            // first, onSpeedSelected gets the flag first. keepSpeed becomes the checkbox's initial
            // state.
            override fun changeSpeedX(speed: Float, isMin: Boolean) = listener.onSpeedSelected(isMin, speed)
        })

    fun showJumpToTimeDialog(context: Context, listener: JumpTimeListener) =
        showJumpTimeDialog(context, object : OnJumpTimeListener {
            // time is already in milliseconds here, since showJumpTimeDialog multiplies the
            // seconds typed.
            override fun jumpToTime(time: Long) = listener.onTimeSelected(time)
        })

    fun showSleepTimerDialog(context: Context, listener: SleepTimerListener) =
        showSpeedMinDialog(context, object : SpeedMinListener {
            // The sleep timer reuses the minute stepper of showSpeedMinDialog.
            override fun changeSpeedMin(minutes: Int) = listener.onMinutesSelected(minutes)
        })

    fun showConfirmationDialog(context: Context, description: String?, listener: ConfirmationListener) =
        showConfirmationDialog(context, description, object : ConfirmationDialogListener {
            override fun onYesClicked() = listener.onConfirm()

            override fun onNoClicked() = listener.onCancel()
        })

    fun showJumpTimeDialog(context: Context, listener: OnJumpTimeListener) {
        val jumpTimeDialog = createDialog(context, R.layout.jump_time_dialog)

        // Get references to the edit text and buttons
        val jumpEditText = jumpTimeDialog.findViewById<EditText>(R.id.jumpEditText)
        val buttonPositive = jumpTimeDialog.findViewById<Button>(R.id.buttonPositive)
        val buttonNegative = jumpTimeDialog.findViewById<Button>(R.id.buttonNegative)

        // Set button texts
        buttonPositive?.text = context.getString(R.string.ok)
        buttonNegative?.text = context.getString(R.string.cancel)

        // Set click listeners
        buttonNegative?.setOnClickListener {
            jumpTimeDialog.dismiss()
        }
        buttonPositive?.setOnClickListener {
            val text = jumpEditText.text.toString()
            // The field is read as whole seconds, empty counting as 0, and converted to
            // milliseconds: 90 becomes 90000.
            val time = if (text.isEmpty()) 0L else text.toLong()
            listener.jumpToTime(time * 1000)
            jumpTimeDialog.dismiss()
        }

        // Apply focus effects to the buttons
        applyFocusEffect(buttonPositive, context)
        applyFocusEffect(buttonNegative, context)

        // Configure and show the dialog
        jumpTimeDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The window is sized to fill the screen before show, so the layout itself places its
        // content over a transparent background.
        jumpTimeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        jumpTimeDialog.show()
    }

    fun showSpeedMinDialog(context: Context, listener: SpeedMinListener) {
        // Minutes start at 15 and move by 1 within 1 to 120: minus at 1 and plus at 120 do
        // nothing.
        var speedMinValue = 15

        val dialog = createDialog(context, R.layout.speed_dialog)

        val minusBtn = dialog.findViewById<AppCompatImageButton>(R.id.minusBtn)
        val plusBtn = dialog.findViewById<AppCompatImageButton>(R.id.plusBtn)
        val speedText = dialog.findViewById<TextView>(R.id.speedText)
        val speedCheckBox = dialog.findViewById<CheckBox>(R.id.speedCheckBox)
        // The speed layout's checkbox has no use for minutes, so gone is passed true for it.
        speedCheckBox.gone(true)
        val buttonPositive = dialog.findViewById<Button>(R.id.buttonPositive)
        val buttonNegative = dialog.findViewById<Button>(R.id.buttonNegative)

        buttonPositive?.text = context.getString(R.string.ok)
        buttonNegative?.text = context.getString(R.string.cancel)

        buttonNegative?.setOnClickListener { dialog.dismiss() }

        speedText?.text = "$speedMinValue Min"

        buttonPositive?.setOnClickListener {
            // Only the value at OK time is reported; cancel reports nothing.
            listener.changeSpeedMin(speedMinValue)
            dialog.dismiss()
        }

        applyFocusEffect(buttonPositive, context)
        applyFocusEffect(buttonNegative, context)

        minusBtn?.setOnClickListener {
            if (speedMinValue > 1) {
                speedMinValue--
                speedText?.text = "$speedMinValue Min"
            }
        }

        plusBtn?.setOnClickListener {
            if (speedMinValue < 120) {
                speedMinValue++
                speedText?.text = "$speedMinValue Min"
            }
        }

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    // Function to show speed adjustment dialog
    fun showSpeedXDialog(context: Context, isMin: Boolean, value: Float, listener: SpeedXListener) {
        // Working copies captured by the lambdas below; the listener sees them only on OK.
        var speedValue = value
        var ismin = isMin

        val dialog = createDialog(context, R.layout.speed_dialog)

        val minusBtn = dialog.findViewById<AppCompatImageButton>(R.id.minusBtn)
        val plusBtn = dialog.findViewById<AppCompatImageButton>(R.id.plusBtn)
        val speedText = dialog.findViewById<TextView>(R.id.speedText)
        val speedCheckBox = dialog.findViewById<CheckBox>(R.id.speedCheckBox)
        val buttonPositive = dialog.findViewById<Button>(R.id.buttonPositive)
        val buttonNegative = dialog.findViewById<Button>(R.id.buttonNegative)

        buttonPositive?.text = context.getString(R.string.ok)
        buttonNegative?.text = context.getString(R.string.cancel)
        buttonNegative?.setOnClickListener { dialog.dismiss() }

        buttonPositive?.setOnClickListener {
            listener.changeSpeedX(speedValue, ismin)
            dialog.dismiss()
        }

        applyFocusEffect(buttonPositive, context)
        applyFocusEffect(buttonNegative, context)
        // "#.##" drops trailing zeros and keeps at most two decimals: 1.0 shows as "1 X", 1.25 as
        // "1.25 X".
        val df = DecimalFormat("#.##")
        speedText?.text = "${df.format(speedValue)} X"

        minusBtn?.setOnClickListener {
            // Steps are 0.25; minus runs only above 0.25, so from 0.5 it goes to 0.25 and stops
            // there, and plus runs only below 20, so from a multiple of 0.25 the top is 20.
            if (speedValue > 0.25) {
                speedValue -= 0.25f
                speedText?.text = "${df.format(speedValue.toDouble())} X"
            }
        }

        plusBtn?.setOnClickListener {
            if (speedValue < 20.0) {
                speedValue += 0.25f
                speedText?.text = "${df.format(speedValue.toDouble())} X"
            }
        }

        speedCheckBox?.isChecked = ismin
        speedCheckBox?.setOnClickListener {
            // The checkbox is read on each click, so ismin follows it until OK sends both values.
            ismin = speedCheckBox.isChecked
        }

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }


    // Function to show confirmation dialog
    fun showConfirmationDialog(context: Context, description: String?, listener: ConfirmationDialogListener) {
        // Any exception while building or showing is printed and not rethrown, so the caller gets
        // no error and the listener is not called.
        try {
            val dialog = Dialog(context).apply {
                window?.attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.confirmation_dialog)
                // Outside taps do not close it; back still does, and then neither listener method
                // runs.
                setCanceledOnTouchOutside(false)
                // Inside this block findViewById is the Window's, while dismiss and show in the
                // code below resolve to the Dialog.
                window?.apply {

                    val tvDescription = findViewById<TextView>(R.id.tvDescription)
                    val tvTitle = findViewById<TextView>(R.id.tvTitle)
                    val title = ""
                    if (title.isNotEmpty() && tvTitle != null) {
                        tvTitle.text = title
                    }
                    // A null or empty description keeps the layout's own text.
                    if (!description.isNullOrEmpty() && tvDescription != null) {
                        tvDescription.text = description
                    }

                    findViewById<Button>(R.id.btn_yes).apply {
                        setOnClickListener {
                            // The listener runs before dismiss, so it is called while the dialog
                            // is still open.
                            listener.onYesClicked()
                            dismiss()
                        }
                    }

                    findViewById<Button>(R.id.btn_no).apply {
                        setOnClickListener {
                            listener.onNoClicked()
                            dismiss()
                        }
                    }

                    // Both buttons get the same ButtonFocusListener setup that applyFocusEffect
                    // gives other dialogs.
                    findViewById<Button>(R.id.btn_yes)?.onFocusChangeListener = ButtonFocusListener(
                        findViewById<Button>(R.id.btn_yes),
                        context,
                        false
                    )

                    findViewById<Button>(R.id.btn_no)?.onFocusChangeListener = ButtonFocusListener(
                        findViewById<Button>(R.id.btn_no),
                        context,
                        false
                    )

                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // show is the Dialog's, called once the window and buttons are wired.
                    show()
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

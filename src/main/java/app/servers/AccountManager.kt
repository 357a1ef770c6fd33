/*
 * Keeps account state in the shared AppPreferences store: session fields, the premium flag and the
 * purchase-link flags. Every method dereferences AppPreferences.sharedPreferences with !!, so it
 * must be set before any call. The validators stop at the first failed check, post an
 * OperationResult.Error with a localized message to the caller's MutableStateFlow, and return
 * false.
 */
package app.servers

import android.content.Context
import android.content.SharedPreferences
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import app.billing.BillingViewModel
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.regex.Pattern

class AccountManager(
    val context: Context,
    val apiService: ApiClient
) {
     /**
      * Holds the last value given to setPremiumUser and stays unset until that first call.
      */
     val premiumLiveData: MutableLiveData<Boolean> = MutableLiveData()
      /**
       * Writes email, token and device name under separate keys; apply() updates memory at once
       * and writes to disk in the background.
       */
      fun saveSession(email: String, loginToken: String, deviceName: String) {
        val editor = AppPreferences.sharedPreferences!!.edit()
        editor.putString("userEmail", email)
        editor.apply()
        val editor2 = AppPreferences.sharedPreferences!!.edit()
        editor2.putString("loginToken", loginToken)
        editor2.apply()
        val editor3 = AppPreferences.sharedPreferences!!.edit()
        editor3.putString("deviceName", deviceName)
        editor3.apply()
    }

     /**
      * Overwrites each key with an empty string, and userId with -1, rather than removing them, so
      * readers must treat those values as signed out.
      */
     fun clearSession() {
        val editor = AppPreferences.sharedPreferences!!.edit()
        editor.putString("loginToken", "")
        editor.apply()
        val editor2 = AppPreferences.sharedPreferences!!.edit()
        editor2.putInt("userId", -1)
        editor2.apply()
        val editor3 = AppPreferences.sharedPreferences!!.edit()
        editor3.putString("userName", "")
        editor3.apply()
        val editor4 = AppPreferences.sharedPreferences!!.edit()
        editor4.putString("userEmail", "")
        editor4.apply()
        val editor5 = AppPreferences.sharedPreferences!!.edit()
        editor5.putString("deviceName", "")
        editor5.apply()
    }

    /**
     * An empty email gets the enter-email message; anything Patterns.EMAIL_ADDRESS rejects gets
     * the valid-email message.
     */
    fun validateEmail(
        scope: MutableStateFlow<OperationResult<*>>,
        email: String
    ): Boolean {
        if (email.length == 0) {
            val errorResult = OperationResult.Error<Any>(context.getString(R.string.alert_enter_email))
            scope.value = errorResult
            return false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            val errorResult = OperationResult.Error<Any>(context.getString(R.string.alert_enter_valid_email))
            scope.value = errorResult
            return false
        }
        return true
    }
   fun validateRegistration(
        scope: MutableStateFlow<OperationResult<*>>,
        email: String,
        password: String,
        confirmPassword: String
    ): Boolean {
        if (email.length == 0) {
            val errorResult = OperationResult.Error<Any>(context.getString(R.string.alert_enter_email))
            scope.value = errorResult
            return false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            val errorResult = OperationResult.Error<Any>(context.getString(R.string.alert_enter_valid_email))
            scope.value = errorResult
            return false
        }
        // An empty password is rejected even when confirmPassword is skip, because this check
        // comes first.
        if (password.length == 0) {
            val errorResult =
                OperationResult.Error<Any>(context.getString(R.string.alert_enter_password))
            scope.value = errorResult
            return false
        } else if (!confirmPassword.equals("skip", ignoreCase = true)) {
            // Strength and confirmation checks are bypassed when confirmPassword is "skip"
            val pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[^a-zA-Z0-9]).{8,20}$")
            // Requires 8 to 20 characters with a lowercase letter, an uppercase letter and a
            // non-alphanumeric character; digits are optional. For example, Abcdefg! passes, while
            // abcdefg! fails because it has no uppercase letter.
            val matcher = pattern.matcher(password)

            if (!matcher.matches()) {
                val errorResult = OperationResult.Error<Any>(context.getString(R.string.alert_weak_password))
                scope.value = errorResult
                return false
            }
            // Checked only after strength, so a weak password reports weakness rather than a
            // mismatch.
            if (password != confirmPassword) {
                val errorResult = OperationResult.Error<Any>(context.getString(R.string.alert_password_mismatch))
                scope.value = errorResult
                return false
            }
        }
        return true
    }

    /**
     * LiveData.value must be set on the main thread; the preference write is already queued before
     * that assignment.
     */
    fun setPremiumUser(isPremium: Boolean) {
        val edit = AppPreferences.sharedPreferences!!.edit()
        edit.putBoolean("premium_user", isPremium)
        edit.apply()
        edit.apply()
        premiumLiveData.value = isPremium
    }

    fun resetPurchaseLinks() {
        // A product id p sets key purchased_linked_p to false; an empty id list changes nothing.
        for (en in BillingViewModel.splashProductIds) {
            val sharedPref: SharedPreferences? = AppPreferences.sharedPreferences
            val edit = sharedPref!!.edit()
            edit.putBoolean("purchased_linked_" + en, false)
            edit.apply()
            edit.apply()
        }
    }
}

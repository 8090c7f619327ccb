/*
 * Told when consent info is updated; carries no arguments or result value.
 */
package u2

interface ConsentSuccessListener {
    fun onConsentInfoUpdateSuccess()
}

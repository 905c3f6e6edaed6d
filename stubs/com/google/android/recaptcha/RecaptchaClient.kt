// Stand-in for com.google.android.recaptcha (not served by the registry): a client that would get
// a token for an action from the reCAPTCHA service.
package com.google.android.recaptcha

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction): Result<String>
}

// Stand-in for com.google.android.recaptcha (not served by the registry). The reCAPTCHA service is
// not reachable from here, so fetching a client fails as it does offline, and callers go on without
// the reCAPTCHA headers.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient {
        throw RecaptchaException("reCAPTCHA service is not reachable")
    }
}

class RecaptchaException(message: String) : Exception(message)

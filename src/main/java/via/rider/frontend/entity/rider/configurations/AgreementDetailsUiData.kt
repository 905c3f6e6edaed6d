/*
 * Pairs an agreement with its checkbox state and colour; both are vars and count in equals and
 * hashCode.
 */
package via.rider.frontend.entity.rider.configurations

import android.graphics.Color
import androidx.annotation.ColorInt

data class AgreementDetailsUiData(
        val agreementDetails: AgreementDetails?,
        var isChecked: Boolean = false,
        @ColorInt var checkboxColor: Int = Color.BLACK

)

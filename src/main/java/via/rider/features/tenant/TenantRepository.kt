/*
 * Supplies the tenant identifier from a string resource, on top of a base repository built with
 * the "tenant_repository" name.
 */
package via.rider.features.tenant

import android.content.Context
import ridewithvia.mts.maricopamet.R
import via.rider.infra.repository.BaseRepository

open class TenantRepository(private val context: Context)
    : BaseRepository(context, "tenant_repository"), TenantIdSource {

    override val tenantId: String
        get() = context.getString(R.string.string_tenant_id)

}

/*
 * Exposes a tenant identifier string to code that needs only that value.
 */
package via.rider.features.tenant

interface TenantIdSource {
    val tenantId: String
}

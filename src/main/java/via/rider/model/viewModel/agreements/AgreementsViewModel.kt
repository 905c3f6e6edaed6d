/*
 * Holds the agreement items read from the local rider configuration and answers which ones are
 * checked or still pending. Configuration is read once, at construction. Items missing an id or
 * description list are dropped before use. Checked state lives on the item objects themselves, so
 * changes made through setItemChecked show up in later pending and checked queries.
 */
package via.rider.model.viewModel.agreements

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import via.rider.frontend.entity.rider.configurations.AgreementDetails
import via.rider.frontend.entity.rider.configurations.AgreementDetailsUiData
import via.rider.frontend.entity.rider.configurations.AgreementsConfigurations
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ObjectUtils
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint

class AgreementsViewModel(application: Application) : AndroidViewModel(application) {

  private val configurations: AgreementsConfigurations? =
    LocalRiderConfigurationRepositoryEntrypoint.get()
      .getAgreementsConfigurations()

  private var agreements: List<AgreementDetailsUiData> = ArrayList()

  init {
    // The agreements list stays empty unless the lookup yields a list.
    ObjectUtils.resolveOrNull { configurations?.agreementsList }?.let { agreementsList ->
      agreements = toAgreementItems(agreementsList.toList())
    }
  }

  fun hasAgreements(): Boolean {
    return agreements.isNotEmpty()
  }

  fun getAgreements(): List<AgreementDetailsUiData> {
    return agreements
  }

  fun getError(): String? {
    return configurations?.error
  }

  // Unchecked items that are required; an item counts as required unless explicitly marked otherwise
  fun getPendingItems(): List<AgreementDetailsUiData> {
    return agreements.filter { it.isChecked.not() && (it.agreementDetails?.required != false) }
  }

  /**
   * Joins pending ids with the default ", " separator, so ids "a" and "b" give "a, b"; a null id
   * is written as "null".
   */
  fun getPendingIdsText(): String {
    return getPendingItems().map { it.agreementDetails?.id }.joinToString()
  }

  fun setItemChecked(item: AgreementDetailsUiData, isChecked: Boolean) {
    // Mutates the shared item instance that getAgreements hands out.
    item.isChecked = isChecked
  }

  fun getCheckedIds(): List<String?> {
    return agreements.filter { it.isChecked }.map { it.agreementDetails?.id }
  }

  private fun toAgreementItems(
    agreementsDetailsList: List<AgreementDetails>
  ): List<AgreementDetailsUiData> {
    val agreementItemsList = ArrayList<AgreementDetailsUiData>()
    agreementsDetailsList.forEach {
      // Both a null or empty id and a null or empty description list skip the item.
      if (it.id.isNullOrEmpty() || it.agreementDescriptionList.isNullOrEmpty()) {
        logger.debug("Not adding agreement as ID is missing")
      } else {
        AgreementDetailsUiData(it).run { agreementItemsList.add(this) }
      }
    }
    return agreementItemsList
  }

  companion object {
    /**
     * Also used by the text-building extensions in this package.
     */
    val logger: ViaLogger = ViaLogger.getLogger(AgreementsViewModel::class.java)
  }
}

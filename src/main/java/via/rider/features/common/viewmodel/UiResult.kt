/*
 * Describes a UI outcome as exactly one of: Error with an optional exception, Loading, or Success
 * carrying data.
 */
package via.rider.features.common.viewmodel

sealed class UiResult<DataModel> {
    class Error<DataModel>(val exception: Exception? = null) : UiResult<DataModel>()
    class Loading<DataModel> : UiResult<DataModel>()
    class Success<DataModel>(val data: DataModel) : UiResult<DataModel>()
}

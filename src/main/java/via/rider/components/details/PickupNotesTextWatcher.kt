package via.rider.components.details

import android.text.Editable
import via.rider.components.EmptyTextWatcher
import via.rider.repository.NotesRepository

/**
 * Keeps the pickup note in the repository in step with what the rider types.
 */
class PickupNotesTextWatcher(private val notesRepository: NotesRepository) : EmptyTextWatcher {
    override fun afterTextChanged(s: Editable) {
        notesRepository.setNotes(pickup = s.toString())
    }
}

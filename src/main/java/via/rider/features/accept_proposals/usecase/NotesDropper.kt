/*
 * Thin wrapper whose single action is calling drop on the NotesRepository.
 */
package via.rider.features.accept_proposals.usecase

import via.rider.repository.NotesRepository

class NotesDropper(
    private val notesRepository: NotesRepository,
) {
    fun dropNotes() {
        notesRepository.drop()
    }
}

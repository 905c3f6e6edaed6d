/*
 * Asks RiderAppModule for the NotesRepository without extra inputs, and returns it after Dagger
 * checks that it is not null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.NotesRepository;

public abstract class NotesRepositoryFactory implements Factory<NotesRepository> {
  public static NotesRepository provideNotesRepository(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideNotesRepository());
  }
}

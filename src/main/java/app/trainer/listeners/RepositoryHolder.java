package app.trainer.listeners;

import app.trainer.Repository;

/**
 * Holder for the repository
 */
public final class RepositoryHolder {
    /**
     * The repository
     */
    public final Repository repository;

    /**
     * @param repository The repository
     */
    public RepositoryHolder(final Repository repository) {
        // The reference is final; the holder never replaces it.
        this.repository = repository;
    }
}

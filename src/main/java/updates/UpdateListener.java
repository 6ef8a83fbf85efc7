package updates;

/**
 * Told whether an update of the app is available, once the store has answered.
 */
public interface UpdateListener {
    void onUpdateDecided(boolean isUpdateAvail);
}

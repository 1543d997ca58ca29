import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Names the resources, suite properties and record stores that the game opens. Both versions
 * keep their names as written, so each name passes through unchanged.
 */
public class BundleManager {

    public static String rewriteResource1(String name) {
        return name;
    }

    public static String rewriteResource2(String name) {
        return name;
    }

    public static String rewriteJadParam1(String name) {
        return name;
    }

    public static String rewriteJadParam2(String name) {
        return name;
    }

    public static RecordStore rewriteOpenRecordStore1(String name, boolean create) throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static RecordStore rewriteOpenRecordStore2(String name, boolean create) throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }
}

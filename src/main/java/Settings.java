/*
 * Loads five sound and vibration preferences from a single record in the settings store, read in
 * the order boolean, byte, boolean, byte, boolean. When the read fails for any reason, every field
 * takes its default of on or 100. A record holding those defaults is written only when the store
 * turns out to be empty.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class Settings
{
    public static boolean soundEnabled;
    private static int musicVolume;
    static boolean musicOn;
    private static int sfxVolume;
    private static boolean vibrationEnabled;
    private static RecordStore store;

    public static void loadSettings()
    {
        boolean loaded = true;

        try
        {
            store = RecordStore.openRecordStore("settings", false);

            RecordEnumeration records = store.enumerateRecords(null, null, false);

            int recordId = records.nextRecordId();
            byte[] data = store.getRecord(recordId);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));

            soundEnabled = input.readBoolean();
            // readByte gives -128 to 127; the default volume of 100 fits that range.
            musicVolume = input.readByte();
            musicOn = input.readBoolean();
            sfxVolume = input.readByte();
            vibrationEnabled = input.readBoolean();
            store.closeRecordStore();
        }
        catch(Exception ex)
        {
            // Any failure, including a missing store or a short record, falls back to the
            // defaults. A store that was opened is closed first.
            loaded = false;
            try
            {
                // If the open itself failed, store holds its earlier value or null, and any
                // exception from this close is swallowed.
                store.closeRecordStore();
            }
            catch(Exception closeEx)
            {
            }
        }

        if(!loaded)
        {
            soundEnabled = true;
            musicVolume = 100;
            musicOn = true;
            sfxVolume = 100;
            vibrationEnabled = true;

            try
            {
                // Opening with create makes a missing store before the default record is added.
                store = RecordStore.openRecordStore("settings", true);

                // A store that exists but holds a short record is not rewritten, so these defaults
                // stay in memory only and the same failure repeats on the next load.
                if(store.getNumRecords() == 0)
                {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(outputStream);

                    output.writeBoolean(soundEnabled);
                    output.writeByte(musicVolume);
                    output.writeBoolean(musicOn);
                    output.writeByte(sfxVolume);
                    output.writeBoolean(vibrationEnabled);

                    store.addRecord(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
                }
                store.closeRecordStore();
            }
            catch(Exception ex)
            {
            }
        }
    }
}

/*
 * Saves and loads cup progress and six global bytes with the MIDP record store, each kept in its
 * own named store with a single record. Each save deletes its store first and writes one fresh
 * record, and each load reads the first record the enumeration yields. The write order in a save
 * must therefore match the read order in its load exactly. The cup record is 36 ints, 144 bytes:
 * six scalars from GameData, then the slot pairs of the 8, 4, 2 and 1 row tables. All methods
 * share the static store field and catch every exception, so only storeExists tells a caller
 * whether anything failed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameStorage
{
    /**
     * Shared by every method; after any of them returns it may still refer to a closed store.
     */
    private static RecordStore store;
    private static final String GAME_STORE_NAME = "RMS_CUP";
    private static final String GLOBALS_STORE_NAME = "RMS_GLOBALS";

    static
    {
        store = null;
    }

    /**
     * Opens without creating, so a missing store throws and yields false; the store is closed at
     * once, making this only a probe.
     */
    static boolean storeExists()
    {
        try
        {
            store = RecordStore.openRecordStore(GAME_STORE_NAME, false);
            store.closeRecordStore();
            return true;
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    static void deleteGameStore()
    {
        try
        {
            // Deleting a store that does not exist throws, which is ignored so saveGame can call
            // this unconditionally.
            RecordStore.deleteRecordStore(GAME_STORE_NAME);
        }
        catch(Exception ex)
        {
        }
    }

    static void saveGame()
    {
        // Deleting first makes the added record the only one, which loadGame relies on when it
        // takes the first enumerated id.
        deleteGameStore();
        try
        {
            store = RecordStore.openRecordStore(GAME_STORE_NAME, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(outputStream);
            int index;
            
            // This order fixes the record layout; loadGame reads the same ints in the same
            // sequence.
            output.writeInt(GameData.savedStep);
            output.writeInt(GameData.savedSlot);
            output.writeInt(GameData.homeTeam);
            output.writeInt(GameData.overs);
            output.writeInt(GameData.difficulty);
            output.writeInt(GameData.awayTeam);
            
            // Both columns of every row are written: 8, 4, 2 and 1 pairs, 30 ints in all.
            for(index = 0; index < 8; index++)
            {
                output.writeInt(GameData.roundOneSlots[index][0]);
                output.writeInt(GameData.roundOneSlots[index][1]);
            }

            for(index = 0; index < 4; index++)
            {
                output.writeInt(GameData.roundTwoSlots[index][0]);
                output.writeInt(GameData.roundTwoSlots[index][1]);
            }

            for(index = 0; index < 2; index++)
            {
                output.writeInt(GameData.roundThreeSlots[index][0]);
                output.writeInt(GameData.roundThreeSlots[index][1]);
            }

            for(index = 0; index < 1; index++)
            {
                output.writeInt(GameData.finalSlots[0][0]);
                output.writeInt(GameData.finalSlots[0][1]);
            }
            
            // Both toByteArray calls return the same bytes, so offset 0 and that length cover the
            // whole buffer.
            store.addRecord(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
            store.closeRecordStore();
        }
        catch(Exception ex)
        {
            // A half-written cup store is closed and deleted, so no broken save is offered.
            try
            {
                store.closeRecordStore();
            }
            catch(Exception closeEx)
            {
            }
            deleteGameStore();
        }
        finally
        {
            // This covers exits by exception. After a close above, this second close throws and
            // the exception is ignored.
            if(store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch(Exception ex)
                {
                }
            }
        }
    }

    static void loadGame()
    {
        try
        {
            store = RecordStore.openRecordStore(GAME_STORE_NAME, false);
            // With no filter or comparator and one record in the store, the first id returned is
            // that record.
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            // An empty store makes nextRecordId throw, which the catch absorbs, leaving GameData
            // unchanged.
            int recordId = records.nextRecordId();
            byte[] data = store.getRecord(recordId);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
            
            int index;
            // If the record runs short, readInt throws and the fields read before that point keep
            // their new values.
            GameData.savedStep = input.readInt();
            GameData.savedSlot = input.readInt();
            GameData.homeTeam = input.readInt();
            GameData.overs = input.readInt();
            GameData.difficulty = input.readInt();
            GameData.awayTeam = input.readInt();
            
            for(index = 0; index < 8; index++)
            {
                 GameData.roundOneSlots[index][0] = input.readInt();
                 GameData.roundOneSlots[index][1] = input.readInt();
            }

            for(index = 0; index < 4; index++)
            {
                GameData.roundTwoSlots[index][0] = input.readInt();
                GameData.roundTwoSlots[index][1] = input.readInt();
            }

            for(index = 0; index < 2; index++)
            {
                GameData.roundThreeSlots[index][0] = input.readInt();
                GameData.roundThreeSlots[index][1] = input.readInt();
            }

            for(index = 0; index < 1; index++)
            {
                GameData.finalSlots[0][0] = input.readInt();
                GameData.finalSlots[0][1] = input.readInt();
            }

            store.closeRecordStore();
        }
        catch(Exception ex)
        {
        }
        finally
        {
            if(store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch(Exception ex)
                {
                }
            }
        }
    }

    static void saveGlobals()
    {
        // As with saveGame, deleting first leaves the new record as the only one.
        deleteGlobalsStore();

        try
        {
            store = RecordStore.openRecordStore(GLOBALS_STORE_NAME, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(outputStream);

            for(int index = 0; index < 6; index++)
            {
                // writeByte keeps only the low eight bits, and loadGlobals reads them back with
                // readByte as signed values from -128 to 127.
                output.writeByte(GameScreen2.globalData[index]);
            }

            store.addRecord(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
            store.closeRecordStore();
        }
        catch(Exception ex)
        {
            // After a failed write the globals store is removed, so the next loadGlobals finds
            // nothing and leaves globalData as it was.
            deleteGlobalsStore();
        }
        finally
        {
            if(store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch(Exception ex)
                {
                }
            }
        }
    }

    static void loadGlobals()
    {
        System.out.println("loadujeme");
        try
        {
            // A missing store throws here, and globalData keeps its current contents.
            store = RecordStore.openRecordStore(GLOBALS_STORE_NAME, false);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            int recordId = records.nextRecordId();
            byte[] data = store.getRecord(recordId);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));

            for(int index = 0; index < 6; index++)
            {
                GameScreen2.globalData[index] = input.readByte();
            }

            store.closeRecordStore();
        }
        catch(Exception ex)
        {
        }
        finally
        {
            if(store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch(Exception ex)
                {
                }
            }
        }
    }

    private static void deleteGlobalsStore()
    {
        try
        {
            RecordStore.deleteRecordStore(GLOBALS_STORE_NAME);
        }
        catch(Exception ex)
        {
        }
    }
}

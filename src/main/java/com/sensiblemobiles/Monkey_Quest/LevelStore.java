package com.sensiblemobiles.Monkey_Quest;

import javax.microedition.rms.RecordStore;

/**
 * The level to continue from, kept in a RecordStore.
 */
public final class LevelStore {
	private static final String STORE = "level";

	public static void save(int level) {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			byte[] data = { (byte) level };
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, 1);
			} else {
				store.setRecord(1, data, 0, 1);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The saved level, or 1 when none is saved. */
	public static int load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			int level = store.getNumRecords() == 0 ? 1 : store.getRecord(1)[0];
			store.closeRecordStore();
			return level;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
}

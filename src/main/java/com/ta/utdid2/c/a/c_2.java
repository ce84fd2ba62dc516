/*
 * Keeps one preference set in two copies: the app-private SharedPreferences named spName, and a
 * store of type b opened through d in a directory on external storage. The constructor reads the
 * storage state, opens both copies, and reconciles them by timestamp keys ("t", or "t2" in
 * secondary mode), overwriting one copy with the whole content of the other. putString and remove
 * buffer edits in editors for both copies, created lazily by c(). commit() writes those edits,
 * stamps "t", and reopens the copies. getString reads the local copy first and the external one
 * second.
 */
package com.ta.utdid2.c.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.b.a.i;

import java.io.File;
import java.util.Map;

public class c_2 {
	private String e = "";
	private String f = "";
	private boolean g = false;
	/**
	 * h is true when external storage is mounted read-write or read-only; i_2 only when it is
	 * read-write.
	 */
	private boolean h = false;
	private boolean i_2 = false;
	private SharedPreferences a = null;
	/**
	 * a_4 is the external copy; after writes it is reopened through a_8 so it reflects the saved
	 * content.
	 */
	private b a_4 = null;
	private SharedPreferences.Editor a_5 = null;
	private b.a a_7 = null;
	private Context mContext = null;
	private d a_8 = null;
	/**
	 * j selects secondary mode: commit() stops stamping "t", and reconciliation compares "t2"
	 * instead.
	 */
	private boolean j = false;

	public c_2(Context context, String dirName,
			String spName, boolean primaryFlag, boolean secondaryFlag) {
		this.g = primaryFlag;
		this.j = secondaryFlag;
		this.e = spName;
		this.f = dirName;
		this.mContext = context;
		long localTs = 0L;
		if (this.mContext != null) {
			this.a = this.mContext.getSharedPreferences(spName, 0);
			localTs = this.a.getLong("t", 0L);
		}
		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// "mounted" sets both flags, "mounted_ro" sets only h, and any other state sets neither.
		if (i.a_4(state)) {
			this.i_2 = false;
			this.h = false;
		} else if (state.equals("mounted")) {
			this.i_2 = true;
			this.h = true;
		} else if (state.equals("mounted_ro")) {
			this.h = true;
			this.i_2 = false;
		} else {
			this.i_2 = false;
			this.h = false;
		}
		long extTs = 0L;
		// Reconcile the local and external copies by their timestamps
		if (((this.h) || (this.i_2))
				&& (this.mContext != null) && (!i.a_4(dirName))) {
			this.a_8 = a(dirName);
			if (this.a_8 != null) {
				try {
					this.a_4 = this.a_8.a(spName, 0);
					extTs = this.a_4.getLong("t", 0L);
					// Primary mode: the copy with the larger "t" overwrites the other, and on a
					// tie local is pushed outward. For example, local 500 and external 300 copies
					// local into external.
					if (!secondaryFlag) {
						if (localTs > extTs) {
							a(this.a, this.a_4);
							this.a_4 = this.a_8.a(spName, 0);
						} else {
							if (localTs < extTs) {
								a(this.a_4, this.a);
								this.a = this.mContext
										.getSharedPreferences(spName, 0);
							} else {
								if (localTs == extTs) {
									a(this.a,
											this.a_4);
									this.a_4 = this.a_8.a(
											spName, 0);
								}
								
							}
						}

					} else {
						// Secondary mode: the older nonzero "t2" wins, so local 100 and external
						// 200 copies local outward. A side with a zero "t2" always receives the
						// other copy.
						localTs = this.a.getLong("t2", 0L);
						extTs = this.a_4.getLong("t2", 0L);
						if ((localTs < extTs) && (localTs > 0L)) {
							a(this.a, this.a_4);
							this.a_4 = this.a_8.a(spName, 0);
						} else if ((localTs > extTs) && (extTs > 0L)) {
							a(this.a_4, this.a);
							this.a = this.mContext
									.getSharedPreferences(spName, 0);
						} else if ((localTs == 0L) && (extTs > 0L)) {
							a(this.a_4, this.a);
							this.a = this.mContext
									.getSharedPreferences(spName, 0);
						} else if ((extTs == 0L) && (localTs > 0L)) {
							a(this.a, this.a_4);
							this.a_4 = this.a_8.a(spName, 0);
						}else if (localTs == extTs) {
							a(this.a,
									this.a_4);
							this.a_4 = this.a_8.a(
									spName, 0);
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		// localTs and extTs now hold "t" or "t2" values depending on the mode. Equal nonzero
		// stamps mean the copies agree, so nothing more is written.
		if ((localTs == extTs) && ((localTs != 0L) || (extTs != 0L))) {
			return;
		}
		long tempTs = System.currentTimeMillis();
		// Otherwise "t2" is set to the current time in both copies. In secondary mode this happens
		// only when neither copy had a stamp.
		if ((!this.j)
				|| ((this.j) && (localTs == 0L) && (extTs == 0L))) {
			if (this.a != null) {
				SharedPreferences.Editor editor = this.a.edit();
				editor.putLong("t2", tempTs);
				editor.commit();
			}
			try {
				if (this.a_4 != null) {
					b.a ed = this.a_4.a();
					ed.a("t2", tempTs);
					ed.commit();
				}
			} catch (Exception localException1) {
			}
		}
	}

	/**
	 * Wraps the directory from a_4(dirName) in a new d and caches it in a_8 for later reopening.
	 * Returns null when the external root is null.
	 */
	private d a(String dirName) {
		d retStorage = null;
		File file = a_4(dirName);
		if (file != null) {
			this.a_8 = new d(file.getAbsolutePath());
			retStorage = this.a_8;
		}
		return retStorage;
	}

	// Directory under external storage root, created if missing
	private File a_4(String dirName) {
		// The path is the root, a separator, then dirName. The File is returned whether or not
		// mkdirs succeeds.
		File file = null;
		File root = Environment.getExternalStorageDirectory();
		if (root != null) {
			String dirStr = String.format("%s%s%s",
					new Object[] { root.getAbsolutePath(), File.separator,
							dirName });
			file = new File(dirStr);
			if ((file != null) && (!file.exists())) {
				file.mkdirs();
			}
		}
		return file;
	}

	/**
	 * Copies local into ext: ed.b() runs first, then each String, Integer, Long, Float or Boolean
	 * entry is written and committed once. Entries of other types are skipped.
	 */
	private void a(SharedPreferences local, b ext) {
		if ((local == null) || (ext == null)) {
			return;
		}
		b.a ed = ext.a();
		if (ed == null) {
			return;
		}
		ed.b();
		Map<String, ?> localAll = local.getAll();
		for (Map.Entry m : localAll.entrySet()) {
			String key = (String) m.getKey();
			Object value = m.getValue();
			if ((value instanceof String)) {
				ed.a(key, (String) value);
			} else if ((value instanceof Integer)) {
				ed.a(key, ((Integer) value).intValue());
			} else if ((value instanceof Long)) {
				ed.a(key, ((Long) value).longValue());
			} else if ((value instanceof Float)) {
				ed.a(key, ((Float) value).floatValue());
			} else {
				if (!(value instanceof Boolean)) {
					continue;
				}
				ed.a(key, ((Boolean) value).booleanValue());
			}
		}

		ed.commit();
	}

	/**
	 * Mirror of the copy above. It clears local, refills it from ext's entries of the same five
	 * types and commits once, so keys missing from ext are dropped.
	 */
	private void a(b ext, SharedPreferences local) {
		if ((ext == null) || (local == null)) {
			return;
		}
		SharedPreferences.Editor ed = local.edit();
		if (ed == null) {
			return;
		}
		ed.clear();
		Map<String, ?> extAll = ext.getAll();
		for (Map.Entry m : extAll.entrySet()) {
			String key = (String) m.getKey();
			Object value = m.getValue();
			if ((value instanceof String)) {
				ed.putString(key, (String) value);
			} else if ((value instanceof Integer)) {
				ed.putInt(key, ((Integer) value).intValue());
			} else if ((value instanceof Long)) {
				ed.putLong(key, ((Long) value).longValue());
			} else if ((value instanceof Float)) {
				ed.putFloat(key, ((Float) value).floatValue());
			} else {
				if (!(value instanceof Boolean)) {
					continue;
				}
				ed.putBoolean(key, ((Boolean) value).booleanValue());
			}
		}

		ed.commit();
	}

	/**
	 * When the external copy exists and a_4.a_4() returns false, commit() runs, which flushes
	 * pending edits and reopens both copies. The result is that a_4() value, or false when there
	 * is no external copy.
	 */
	private boolean b() {
		boolean result = false;

		if (this.a_4 != null) {
			result = this.a_4.a_4();
			if (!result) {
				commit();
			}
		}
		return result;
	}

	/**
	 * Opens editors lazily before a write. The external editor is created only while storage is
	 * writable, so on read-only storage edits reach the local copy alone.
	 */
	private void c() {
		if ((this.a_5 == null) && (this.a != null)) {
			this.a_5 = this.a.edit();
		}
		if ((this.i_2) && (this.a_7 == null)
				&& (this.a_4 != null)) {
			this.a_7 = this.a_4.a();
		}
		b();
	}
	
	/**
	 * Returns false if either editor fails to commit. In primary mode the local editor first gets
	 * "t" set to now, and that is the value the constructor compares on the next start.
	 */
	public boolean commit() {
		boolean resultRet = true;
		long tempTs = System.currentTimeMillis();
		if (this.a_5 != null) {
			if ((!this.j) && (this.a != null)) {
				this.a_5.putLong("t", tempTs);
			}
			boolean resultLocal = this.a_5.commit();
			if (!resultLocal) {
				resultRet = false;
			}
		}
		if ((this.a != null) && (this.mContext != null)) {
			this.a = this.mContext.getSharedPreferences(
					this.e, 0);
		}
		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!i.a_4(state)) {
			if (state.equals("mounted")) {
				// First commit with storage mounted but no external copy yet: the copy is opened
				// and fully synced, local to external in primary mode and the reverse in secondary
				// mode. A fresh external editor is then created.
				if (this.a_4 == null) {
					d storage = a(this.f);
					if (storage != null) {
						this.a_4 = storage.a(
								this.e, 0);
						if (!this.j) {
							a(this.a,
									this.a_4);
						} else {
							a(this.a_4,
									this.a);
						}
						this.a_7 = this.a_4.a();
					}
				} else if ((this.a_7 != null)
						&& (!this.a_7.commit())) {
					resultRet = false;
				}
			}

			// Reopening through a_8 makes later reads of a_4 see what was just committed.
			if ((state.equals("mounted"))
					|| ((state.equals("mounted_ro")) && (this.a_4 != null))) {
				try {
					if (this.a_8 != null)
						this.a_4 = this.a_8
								.a(this.e, 0);
				} catch (Exception e) {
				}
			}
		}
		return resultRet;
	}

	/**
	 * b() runs first and may trigger a commit. The local value is returned unless i.a_4 accepts
	 * it; in that case the external copy is read, and "" is returned when there is none.
	 */
	public String getString(String key) {
		b();
		if (this.a != null) {
			String strRet = this.a.getString(key, "");
			if (!i.a_4(strRet)) {
				return strRet;
			}
		}
		if (this.a_4 != null) {
			String strRet = this.a_4.getString(key, "");
			return strRet;
		}
		return "";
	}

	public void putString(String key, String value) {
		// "t" is refused because commit() writes it as the timestamp.
		if ((i.a_4(key)) || (key.equals("t"))) {
			return;
		}
		c();
		if (this.a_5 != null) {
			// Both copies get the same edit; nothing is saved until commit().
			this.a_5.putString(key, value);
		}
		if (this.a_7 != null)
			this.a_7.a(key, value);
	}

	public void remove(String key) {
		if ((i.a_4(key)) || (key.equals("t"))) {
			return;
		}
		c();
		// Removal is buffered in both editors in the same way and takes effect only on commit().
		if (this.a_5 != null) {
			this.a_5.remove(key);
		}
		if (this.a_7 != null)
			this.a_7.a(key);
	}
}

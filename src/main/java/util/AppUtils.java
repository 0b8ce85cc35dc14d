/*
 * Groups static helpers that share no state. checkAppPermission combines the process permission
 * check with the matching app op; verifyTableColumns and restrictDatabaseFile create, check and
 * lock down a SQLite table and its database file. verifyEntryHeader checks one entry header read
 * from data, with getDictionarySize and readEntrySize supplying its variable fields and a
 * lookup-based checksum closing it. readUnsignedInt and writeIntLittleEndian convert 32-bit
 * little-endian values, and findEndOfCentralDirectory scans the tail of a ZIP file for its end
 * record, with requireLittleEndian guarding the byte order.
 */
package util;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

import r4.g7_2;
import r4.o7_2;
import kotlin.jvm.internal.Intrinsics;
import r4.zs1;

import app.inject.q5_2;

public class AppUtils {
    /**
     * Returns 0 when the permission is granted and its app op allows it, and -1 when the process
     * lacks the permission or no package exists for its uid. It returns -2 when the permission is
     * held but the app op gives a mode other than 0.
     */
    public static int checkAppPermission(Context context, String permission) {
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        // Before API 23 permissionToOp is not called, so there, and for any permission without an
        // app op, the plain check alone decides.
        String permissionToOp = Build.VERSION.SDK_INT >= 23 ? AppOpsManager.permissionToOp(permission) : null;
        if (permissionToOp == null) {
            return 0;
        }
        // When getPackageName gives null, the first package registered for this uid is used, and
        // an empty or null list counts as denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        // myUid came from Process.myUid, so isSelf depends only on whether packageName is still
        // the context's own package, which the uid fallback can change.
        boolean isSelf = Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName);
        int mode;
        // On API 29 and later the calling uid and then this app's uid with its op package name
        // must both get mode 0, MODE_ALLOWED; the second check runs only if the first passes.
        if (isSelf && Build.VERSION.SDK_INT >= 29) {
            AppOpsManager manager = context.getSystemService(AppOpsManager.class);
            mode = manager.checkOpNoThrow(permissionToOp, Binder.getCallingUid(), packageName);
            if (mode == 0) {
                mode = manager.checkOpNoThrow(permissionToOp, myUid, context.getOpPackageName());
            }
        } else {
            // Otherwise the op is noted as a proxy operation for packageName, which records it as
            // well as checking it.
            mode = androidx.core.app.AppOpsManagerCompat.noteProxyOpNoThrow(context, permissionToOp, packageName);
        }
        if (mode == 0) {
            return 0;
        }
        return -2;
    }

    /**
     * Creates table with createSql when sqlite_master has no row for it, then checks its columns.
     * Every name in requiredColumns, a comma-separated list matched exactly including any spaces,
     * must exist or an SQLiteException is thrown. Each columnUpgrades pair adds its column only
     * when absent, and columns left over are only reported.
     */
    public static void verifyTableColumns(com.google.android.gms.measurement.internal.b_2 monitor, SQLiteDatabase database,
            String table, String createSql, String requiredColumns, String[] columnUpgrades) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor must not be null");
        }
        Cursor cursor = null;
        boolean tableExists = false;
        try {
            cursor = database.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{table}, null, null, null);
            // A failed lookup leaves tableExists false, so createSql runs anyway, and an error
            // from that statement is not caught here.
            tableExists = cursor.moveToFirst();
        } catch (SQLiteException e) {
            monitor.j.c("Error querying for table", table, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!tableExists) {
            database.execSQL(createSql);
        }
        try {
            HashSet<String> columns = new HashSet<>();
            // LIMIT 0 returns no rows but still reports the column names.
            Cursor columnCursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            try {
                Collections.addAll(columns, columnCursor.getColumnNames());
            } finally {
                columnCursor.close();
            }
            for (String column : requiredColumns.split(",")) {
                // Matched names are removed from the set, so whatever is left after both loops is
                // an extra column.
                if (!columns.remove(column)) {
                    throw new SQLiteException("Table " + table + " is missing required column: " + column);
                }
            }
            // pairs of column name and the statement that adds the column when it is missing
            if (columnUpgrades != null) {
                // Even entries are column names and odd entries the SQL that adds them, e.g. {"x",
                // "ALTER TABLE t ADD COLUMN x"}.
                for (int i = 0; i < columnUpgrades.length; i += 2) {
                    if (!columns.remove(columnUpgrades[i])) {
                        database.execSQL(columnUpgrades[i + 1]);
                    }
                }
            }
            if (!columns.isEmpty()) {
                monitor.j.c("Table has extra columns. table, columns", table, TextUtils.join(", ", columns));
            }
        } catch (SQLiteException e) {
            // Any SQLite error while checking or upgrading is reported and then rethrown to the
            // caller.
            monitor.g.b("Failed to verify columns on table that was just created", table);
            throw e;
        }
    }

    /**
     * Returns true only if every header field fits streamMetadata and the stored checksum matches.
     * Values are taken from data in a fixed order, so a false result can leave data part way
     * through the header.
     */
    public static boolean verifyEntryHeader(g7_2 data, zs1 streamMetadata, int frameStartMarker, i3.j_2 sampleNumberHolder) {
        int startPosition = data.o();
        long header = data.H();
        // Bits above bit 15 must equal frameStartMarker, and bit 0 of that marker selects a
        // variable block size. With header 0x12346912 the marker is 0x1234 (even, so fixed),
        // blockSizeKey is 6, sampleRateKey 9, channelKey 1 and bitsKey 1.
        long marker = header >>> 16;
        if (marker != frameStartMarker) {
            return false;
        }
        boolean variableBlockSize = (marker & 1) == 1;
        int blockSizeKey = (int) ((header >> 12) & 15);
        int sampleRateKey = (int) ((header >> 8) & 15);
        int channelKey = (int) ((header >> 4) & 15);
        int bitsKey = (int) ((header >> 1) & 7);
        // channelKey 0 to 7 must equal streamMetadata.g minus 1, keys 8 to 10 need g to be 2, and
        // higher keys fail. bitsKey 0 accepts any value, otherwise it must equal streamMetadata.i,
        // and bit 0 of header must be clear. readEntrySize runs only when all of these pass,
        // because || stops at the first true term.
        if (!(channelKey <= 7 ? channelKey == streamMetadata.g - 1 : channelKey <= 10 && streamMetadata.g == 2)
                || (bitsKey != 0 && bitsKey != streamMetadata.i) || (header & 1) == 1
                || !readEntrySize(data, streamMetadata, variableBlockSize, sampleNumberHolder)) {
            return false;
        }
        // Block size keys 6 and 7 take their value from data here, before any sample rate value is
        // read.
        int dictionarySize = getDictionarySize(data, blockSizeKey);
        if (dictionarySize == -1 || dictionarySize > streamMetadata.b) {
            return false;
        }
        int sampleRate = streamMetadata.e;
        // Key 0 reads nothing, 1 to 11 must equal streamMetadata.f, 12 compares A() times 1000, 13
        // compares B() and 14 compares B() times 10 with the rate, and 15 fails; with a rate of
        // 44100, key 14 passes only if B() gives 4410.
        if (sampleRateKey != 0) {
            if (sampleRateKey <= 11) {
                if (sampleRateKey != streamMetadata.f) {
                    return false;
                }
            } else if (sampleRateKey == 12) {
                if (data.A() * 1000 != sampleRate) {
                    return false;
                }
            } else {
                if (sampleRateKey > 14) {
                    return false;
                }
                int value;
                if (sampleRateKey == 14) {
                    value = data.B() * 10;
                } else {
                    value = data.B();
                }
                if (value != sampleRate) {
                    return false;
                }
            }
        }
        // the stored checksum must match the one computed over the header bytes
        int storedChecksum = data.A();
        // The loop covers positions startPosition through endPosition - 2, leaving out the last
        // position before endPosition; each step indexes o7_2.k with the running value xored with
        // the next unsigned byte.
        int endPosition = data.o();
        byte[] bytes = data.b;
        int checksum = 0;
        int position = startPosition;
        while (position < endPosition - 1) {
            checksum = o7_2.k[(checksum ^ (bytes[position] & 255)) & 255];
            position++;
        }
        return storedChecksum == checksum;
    }

    /**
     * Clears read and write permission for everyone on the database file, then grants both to the
     * owner alone, leaving execute bits as they were. Granting first would be undone by the later
     * clear. Each failed step is reported and the rest still run.
     */
    public static void restrictDatabaseFile(com.google.android.gms.measurement.internal.b_2 monitor, SQLiteDatabase database) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor must not be null");
        }
        File file = new File(database.getPath());
        if (!file.setReadable(false, false)) {
            monitor.j.a("Failed to turn off database read permission");
        }
        if (!file.setWritable(false, false)) {
            monitor.j.a("Failed to turn off database write permission");
        }
        if (!file.setReadable(true, true)) {
            monitor.j.a("Failed to turn on database read permission for owner");
        }
        if (file.setWritable(true, true)) {
            return;
        }
        monitor.j.a("Failed to turn on database write permission for owner");
    }

    /**
     * Skips the case where both are the same object, because Throwable.addSuppressed rejects
     * self-suppression with IllegalArgumentException.
     */
    public static final void addSuppressed(Throwable th, Throwable exception) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (th != exception) {
            kotlin.ExceptionsKt.addSuppressed(th, exception);
        }
    }

    /**
     * Double quote, apostrophe and backslash get a leading backslash, values 7 to 13 use letter
     * escapes, and values 32 to 126 are copied. Every other value becomes a backslash and three
     * octal digits.
     */
    public static String escapeBytes(q5_2 bytes) {
        StringBuilder sb = new StringBuilder(bytes.i());
        for (int i = 0; i < bytes.i(); i++) {
            int e = bytes.e(i);
            if (e != 34) {
                if (e != 39) {
                    if (e != 92) {
                        switch (e) {
                            case 7:
                                sb.append("\\a");
                                continue;
                            case 8:
                                sb.append("\\b");
                                continue;
                            case 9:
                                sb.append("\\t");
                                continue;
                            case 10:
                                sb.append("\\n");
                                continue;
                            case 11:
                                sb.append("\\v");
                                continue;
                            case 12:
                                sb.append("\\f");
                                continue;
                            case 13:
                                sb.append("\\r");
                                continue;
                            default:
                                // non-printable values become three octal digits
                                if (e < 32 || e > 126) {
                                    sb.append('\\');
                                    // Digits come from bits 6-7, 3-5 and 0-2, so 200 gives \310;
                                    // the first digit keeps only two bits, so values above 255
                                    // lose their high bits.
                                    sb.append((char) (((e >>> 6) & 3) + 48));
                                    sb.append((char) (((e >>> 3) & 7) + 48));
                                    e = (e & 7) + 48;
                                }
                                sb.append((char) e);
                                continue;
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * The lowest byte comes first, and the mask keeps the result non-negative: bytes 0, 0, 0, 0x80
     * give 2147483648, not a negative int. offset + 3 must lie inside the array.
     */
    public static long readUnsignedInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16) | ((bytes[offset + 3] & 255) << 24)) & 0xffffffffL;
    }

    /**
     * Key 1 gives 192, keys 2 to 5 give 576, 1152, 2304 and 4608, and keys 8 to 15 give 256 up to
     * 32768. Keys 6 and 7 read a value from data and add 1. Key 0 and any key outside 0 to 15 give
     * -1.
     */
    public static int getDictionarySize(g7_2 data, int key) {
        if (key == 1) {
            return 192;
        }
        if (key >= 2 && key <= 5) {
            return 576 << (key - 2);
        }
        if (key == 6) {
            return data.A() + 1;
        }
        if (key == 7) {
            return data.B() + 1;
        }
        if (key < 8 || key > 15) {
            return -1;
        }
        return 256 << (key - 8);
    }

    /**
     * Writes the low 32 bits of value with the lowest byte first, so 0x12345678 becomes 78 56 34
     * 12; higher bits are dropped and offset + 3 must be in range.
     */
    public static void writeIntLittleEndian(byte[] bytes, long value, int offset) {
        for (int i = 0; i < 4; i++) {
            bytes[offset + i] = (byte) (value & 255);
            value >>= 8;
        }
    }

    /**
     * Stores data.h() in sampleNumberHolder.p, multiplied by streamMetadata.b unless the block
     * size is variable, so 3 with b of 4096 stores 12288. A NumberFormatException gives false and
     * leaves p unchanged.
     */
    public static boolean readEntrySize(g7_2 data, zs1 streamMetadata, boolean variableBlockSize, i3.j_2 sampleNumberHolder) {
        try {
            long h = data.h();
            if (!variableBlockSize) {
                h *= streamMetadata.b;
            }
            sampleNumberHolder.p = h;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns a little-endian buffer that starts at the end of central directory record, paired
     * with the record's offset in the file. It returns null when the file is under 22 bytes or no
     * record is found. Only the last 22 + min(maxCommentSize, length - 22) bytes are read, and the
     * file pointer is left after them.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile randomAccessFile, int maxCommentSize) throws IOException {
        long length = randomAccessFile.length();
        if (length < 22) {
            return null;
        }
        // A 1000-byte file with maxCommentSize 65535 reads all 1000 bytes from offset 0, so
        // lastStart is 978.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(maxCommentSize, length - 22) + 22);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long bufferOffset = length - buffer.capacity();
        randomAccessFile.seek(bufferOffset);
        randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        requireLittleEndian(buffer);
        int recordOffset = -1;
        int lastStart = buffer.capacity() - 22;
        if (lastStart >= 0) {
            // Candidates are tried from the end backward, so the record with the shortest comment
            // wins; 65535 is the largest value a 16-bit comment length can hold.
            int min = Math.min(lastStart, 65535);
            // 101010256 is the end of central directory signature; the record's comment length must match its distance to the end
            for (int commentLength = 0; commentLength <= min; commentLength++) {
                int candidate = lastStart - commentLength;
                // The char cast reads the comment length as unsigned, so lengths above 32767 still
                // compare correctly.
                if (buffer.getInt(candidate) == 101010256 && ((char) buffer.getShort(candidate + 20)) == commentLength) {
                    recordOffset = candidate;
                    break;
                }
            }
        }
        if (recordOffset == -1) {
            return null;
        }
        ((Buffer) buffer).position(recordOffset);
        // The slice runs from recordOffset to the end of the buffer, comment included, and shares
        // the buffer's bytes.
        ByteBuffer slice = buffer.slice();
        slice.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(slice, Long.valueOf(bufferOffset + recordOffset));
    }

    /**
     * Throws IllegalArgumentException unless byteBuffer reads little-endian;
     * findEndOfCentralDirectory calls it right after setting that order.
     */
    public static void requireLittleEndian(ByteBuffer byteBuffer) {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }
}

/*
 * Provides bounded random integers, and saves or loads one string in a named RMS record store as a
 * single UTF record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameUtil {
	private static Random random;
	static{
		random = new Random();
	}
	
	public final static int randomInt(int boundTo){
		int r = random.nextInt();
		// Folds negative values to positive before the modulo. For example, -7 with bound 5
		// becomes 7 % 5 = 2.
		if(r < 0){
			r = -r;
		}
		return r % boundTo;
	}
	
	public static final void saveString(String name,String s){
		try {
			// The store is created if absent and cleared of every record, so after the write it
			// holds exactly one record.
			RecordStore r = RecordStore.openRecordStore(name, true );
			RecordEnumeration re = r.enumerateRecords(null, null, false);
			while(re.hasNextElement()){
				r.deleteRecord(re.nextRecordId());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(out);
			dos.writeUTF( s );
			byte[] bytes = out.toByteArray();
			r.addRecord(bytes, 0, bytes.length);
			r.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final String loadString(String name){
		try {
			RecordStore r = RecordStore.openRecordStore(name, false );
			RecordEnumeration re = r.enumerateRecords(null, null, false);
			// Reads whichever record the enumeration gives first. A missing store or an empty one
			// throws, and that is caught so the method returns "".
			byte[] b = re.nextRecord();
			ByteArrayInputStream in = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(in);
			String res = dis.readUTF();
			r.closeRecordStore();
			return res;
		} catch (Exception e) {
		}
		return "";
	}
}

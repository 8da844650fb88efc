/*
 * Picks a per-firmware configuration object for a UPS by matching prefixes of its software-version
 * string. It also decodes fault and lock bitmaps from a status buffer into readable messages on
 * the unit's FAULTLOCK list, and offers small prefix tests for table compatibility. chooseConf may
 * first overwrite u.UPSSWVERSION with a forced version, so handleFaultLock and any later check on
 * that field see the forced string rather than the one the device reported. An unsupported version
 * gets a dialog and a null result, so callers must check for null before using the configuration.
 */
package dalmerel;

import com.ups.data.VirtualVUps;

import javax.swing.JOptionPane;

import dalmerel.LC1.ConfLC1;

public class ConfChooser {

	/**
	 * Tests prefixes in a fixed order and returns a new configuration for the first match. Order
	 * matters only where one prefix extends another: "SWM035-A6" must be tested before "SWM035",
	 * or every SWM035-A6 unit would get ConfOD1.
	 */
	public static ConfUPS chooseConf(VirtualVUps u, boolean admin, boolean isModem) {
		// The forced version is written into the unit itself, not just used locally, so it stays
		// in effect for every later reader of UPSSWVERSION.
		if (DalmeRelApp.forceVersion != null) {
			u.UPSSWVERSION = DalmeRelApp.forceVersion;
		}
		// Takes characters at indexes 7 to 11, which needs a version string of at least 12
		// characters or substring throws StringIndexOutOfBoundsException. The result is only
		// printed and plays no part in the choice.
		String version = u.UPSSWVERSION.substring(7, 12);
		System.out.println("Version: " + version + " isAdmin?" + admin);
		if (u.UPSSWVERSION.startsWith("SWM006")) {
			return new ConfTM2();
		}
		if (u.UPSSWVERSION.startsWith("SWM011")) {
			return new ConfMO4();
		}
		if (u.UPSSWVERSION.startsWith("SWM020")) {
			return new ConfOC1();
		}
		if (u.UPSSWVERSION.startsWith("SWM021")) {
			return new ConfM6K();
		}
		if (u.UPSSWVERSION.startsWith("SWM025")) {
			return new ConfTM3();
		}
		if (u.UPSSWVERSION.startsWith("SWM027")) {
			return new ConfLC1();
		}
		// Must stay above the plain "SWM035" test below; moving it lower would make it
		// unreachable.
		if (u.UPSSWVERSION.startsWith("SWM035-A6")) {
			return new ConfSER();
		}
		if (u.UPSSWVERSION.startsWith("SWM035")) {
			return new ConfOD1();
		}
		if (u.UPSSWVERSION.startsWith("SWM039")) {
			return new ConfLC2();
		}
		if (u.UPSSWVERSION.startsWith("SWM047")) {
			return new ConfLC3();
		}
		if (u.UPSSWVERSION.startsWith("SWM049")) {
			return new ConfSPH();
		}
		if (u.UPSSWVERSION.startsWith("SWM057")) {
			return new ConfLC5();
		}
		if (u.UPSSWVERSION.startsWith("SWM074")) {
			return new ConfCSS();
		}
		if (u.UPSSWVERSION.startsWith("SWM073")) {
			return new ConfOD2();
		}
		// With no match, a modal dialog blocks until dismissed, and then null is returned.
		JOptionPane.showMessageDialog(null, u.UPSSWVERSION + " is not supported.");
		return null;
	}

	/**
	 * Returns true only for versions starting with SWM006 or SWM011, the same two prefixes that
	 * handleFaultLock can decode.
	 */
	public static boolean supportGM(final String version) {
		if (version.startsWith("SWM006")) { // TM2
			return true;
		}
		if (version.startsWith("SWM011")) { // MO4
			return true;
		}
		return false;
	}

	/**
	 * Reads bytes 12 to 15 as fault bitmaps and bytes 16 to 19 as lock bitmaps, so the buffer
	 * needs at least 20 bytes. Messages are appended to u.FAULTLOCK in byte order, then in bit
	 * order; nothing here clears the list first. Versions other than SWM006 and SWM011 add
	 * nothing.
	 */
	public static void handleFaultLock(VirtualVUps u, byte[] buffer) {
		String version = u.UPSSWVERSION;
		byte tmpByte;
		// Masks never exceed 64, so bit 7 is never read, and the sign extension of a negative byte
		// promoted to int cannot change any test. For example, buffer[12] = 0x09 sets bits 1 and 8
		// and appends "Fault [EEPROM_ERR]" and then "Fault [T>]".
		if (version.startsWith("SWM006")) {
			tmpByte = buffer[12];
			if ( ((tmpByte & 1 ) == 1)) // fault  [EEPROM_ERR]
				u.FAULTLOCK.addElement("Fault [EEPROM_ERR]");
			if ( ((tmpByte & 2 ) == 2)) // fault  [DISPLAY_ERR]
				u.FAULTLOCK.addElement("Fault [DISPLAY_ERR]");
			if ( ((tmpByte & 4 ) == 4)) // fault  [AUXKO]
				u.FAULTLOCK.addElement("Fault [AUXKO]");
			if ( ((tmpByte & 8 ) == 8)) // fault  [T>]
				u.FAULTLOCK.addElement("Fault [T>]");
			if ( ((tmpByte & 16 ) == 16)) // fault  [SENSOR_T]
				u.FAULTLOCK.addElement("Fault [SENSOR_T]");
			if ( ((tmpByte & 32 ) == 32)) // fault  [T<]
				u.FAULTLOCK.addElement("Fault [T<]");
			tmpByte = buffer[13];
			if ( ((tmpByte & 1 ) == 1)) // fault  [LINKOL1]
				u.FAULTLOCK.addElement("Fault [LINKO(L1)]");
			if ( ((tmpByte & 2 ) == 2)) // fault  [LINKOL2]
				u.FAULTLOCK.addElement("Fault [LINKO(L2)]");
			if ( ((tmpByte & 4 ) == 4)) // fault  [LINKOL3]
				u.FAULTLOCK.addElement("Fault [LINKO(L3)]");
			if ( ((tmpByte & 8 ) == 8)) // fault  [PRECHARGE]
				u.FAULTLOCK.addElement("Fault [PRECHARGE]");
			if ( ((tmpByte & 32 ) == 32)) // fault  [PFCKO]
				u.FAULTLOCK.addElement("Fault [PFCKO]");
			if ( ((tmpByte & 64 ) == 64)) // fault  [V+_V-]
				u.FAULTLOCK.addElement("Fault [V+_V-]");
			tmpByte = buffer[14];
			if ( ((tmpByte & 1 ) == 1)) // fault  [LBYPKO]
				u.FAULTLOCK.addElement("Fault [LBYPKO]");
			if ( ((tmpByte & 2 ) == 2)) // fault  [FBYP]
				u.FAULTLOCK.addElement("Fault [FBYP]");
			if ( ((tmpByte & 8 ) == 8)) // fault  [V>]
				u.FAULTLOCK.addElement("Fault [V>]");
			if ( ((tmpByte & 16 ) == 16)) // fault  [VDC]
				u.FAULTLOCK.addElement("Fault [VDC]");
			if ( ((tmpByte & 32 ) == 32)) // fault  [INVKO]
				u.FAULTLOCK.addElement("Fault [INVKO]");
			if ( ((tmpByte & 64 ) == 64)) // fault  [V<]
				u.FAULTLOCK.addElement("Fault [V<]");
			tmpByte = buffer[15];
			if ( ((tmpByte & 1 ) == 1)) // fault  [OVL_100]
				u.FAULTLOCK.addElement("Fault [OVL_100]");
			if ( ((tmpByte & 2 ) == 2)) // fault  [OVL_125]
				u.FAULTLOCK.addElement("Fault [OVL_125]");
			if ( ((tmpByte & 4 ) == 4)) // fault  [OVL_150]
				u.FAULTLOCK.addElement("Fault [OVL_150]");
			if ( ((tmpByte & 8 ) == 8)) // fault  [CC]
				u.FAULTLOCK.addElement("Fault [CC]");
			if ( ((tmpByte & 32 ) == 32)) // fault  [BOVCH]
				u.FAULTLOCK.addElement("Fault [BOVCH]");
			if ( ((tmpByte & 64 ) == 64)) // fault  [BTEST/REPLACE]
				u.FAULTLOCK.addElement("Fault [BTEST/REPLACE]");
			// The four lock bytes repeat the layout of the four fault bytes four positions
			// earlier, with the same bits and labels but a "Lock" prefix.
			tmpByte = buffer[16];
			if ( ((tmpByte & 1 ) == 1)) // lock  [EEPROM_ERR]
				u.FAULTLOCK.addElement("Lock [EEPROM_ERR]");
			if ( ((tmpByte & 2 ) == 2)) // lock  [DISPLAY_ERR]
				u.FAULTLOCK.addElement("Lock [DISPLAY_ERR]");
			if ( ((tmpByte & 4 ) == 4)) // lock  [AUXKO]
				u.FAULTLOCK.addElement("Lock [AUXKO]");
			if ( ((tmpByte & 8 ) == 8)) // lock  [T>]
				u.FAULTLOCK.addElement("Lock [T>]");
			if ( ((tmpByte & 16 ) == 16)) // lock  [SENSOR_T]
				u.FAULTLOCK.addElement("Lock [SENSOR_T]");
			if ( ((tmpByte & 32 ) == 32)) // lock  [T<]
				u.FAULTLOCK.addElement("Lock [T<]");
			tmpByte = buffer[17];
			if ( ((tmpByte & 1 ) == 1)) // lock  [LINKOL1]
				u.FAULTLOCK.addElement("Lock [LINKO(L1)]");
			if ( ((tmpByte & 2 ) == 2)) // lock  [LINKOL2]
				u.FAULTLOCK.addElement("Lock [LINKO(L2)]");
			if ( ((tmpByte & 4 ) == 4)) // lock  [LINKOL3]
				u.FAULTLOCK.addElement("Lock [LINKO(L3)]");
			if ( ((tmpByte & 8 ) == 8)) // lock  [PRECHARGE]
				u.FAULTLOCK.addElement("Lock [PRECHARGE]");
			if ( ((tmpByte & 32 ) == 32)) // lock  [PFCKO]
				u.FAULTLOCK.addElement("Lock [PFCKO]");
			if ( ((tmpByte & 64 ) == 64)) // lock  [V+_V-]
				u.FAULTLOCK.addElement("Lock [V+_V-]");
			tmpByte = buffer[18];
			if ( ((tmpByte & 1 ) == 1)) // lock  [LBYPKO]
				u.FAULTLOCK.addElement("Lock [LBYPKO]");
			if ( ((tmpByte & 2 ) == 2)) // lock  [FBYP]
				u.FAULTLOCK.addElement("Lock [FBYP]");
			if ( ((tmpByte & 8 ) == 8)) // lock  [V>]
				u.FAULTLOCK.addElement("Lock [V>]");
			if ( ((tmpByte & 16 ) == 16)) // lock  [VDC]
				u.FAULTLOCK.addElement("Lock [VDC]");
			if ( ((tmpByte & 32 ) == 32)) // lock  [INVKO]
				u.FAULTLOCK.addElement("Lock [INVKO]");
			if ( ((tmpByte & 64 ) == 64)) // lock  [V<]
				u.FAULTLOCK.addElement("Lock [V<]");
			tmpByte = buffer[19];
			if ( ((tmpByte & 1 ) == 1)) // lock  [OVL_100]
				u.FAULTLOCK.addElement("Lock [OVL_100]");
			if ( ((tmpByte & 2 ) == 2)) // lock  [OVL_125]
				u.FAULTLOCK.addElement("Lock [OVL_125]");
			if ( ((tmpByte & 4 ) == 4)) // lock  [OVL_150]
				u.FAULTLOCK.addElement("Lock [OVL_150]");
			if ( ((tmpByte & 8 ) == 8)) // lock  [CC]
				u.FAULTLOCK.addElement("Lock [CC]");
			if ( ((tmpByte & 32 ) == 32)) // lock  [BOVCH]
				u.FAULTLOCK.addElement("Lock [BOVCH]");
			if ( ((tmpByte & 64 ) == 64)) // lock  [BTEST/REPLACE]
				u.FAULTLOCK.addElement("Lock [BTEST/REPLACE]");		}	else if (version.startsWith("SWM011")) {
			// SWM011 uses the same byte offsets but a different bit layout, and its messages carry
			// codes in brackets. Fault codes start with F, A or C and lock codes with L.
			tmpByte = buffer[12];
			if ( ((tmpByte & 4 ) == 4)) // fault  [AUXERR]
				u.FAULTLOCK.addElement("[F03] Auxiliary power KO");
			if ( ((tmpByte & 8 ) == 8)) // fault  [T>]
				u.FAULTLOCK.addElement("[F04] Overtemperature");
			if ( ((tmpByte & 16 ) == 16)) // fault  [SENSOR_T1]
				u.FAULTLOCK.addElement("[F05] Temp1 sensor KO");
			if ( ((tmpByte & 32 ) == 32)) // fault  [T<]
				u.FAULTLOCK.addElement("[A06] Undertemperature Temp1");
			if ( ((tmpByte & 64 ) == 64)) // fault  [SENSOR_T2]
				u.FAULTLOCK.addElement("[F07] Temp2 sensor KO");
			tmpByte = buffer[13];
			if ( ((tmpByte & 1 ) == 1)) // fault  [LINKOL1]
				u.FAULTLOCK.addElement("[F10] Input fuse broken or rel\ufffd failure");
			if ( ((tmpByte & 2 ) == 2)) // fault  [PFAIL]
				u.FAULTLOCK.addElement("[A11] Input rel\ufffd locked");
			if ( ((tmpByte & 4 ) == 4)) // fault  [VBUSKO]
				u.FAULTLOCK.addElement("[A63] Waiting battery voltage to start");
			if ( ((tmpByte & 8 ) == 8)) // fault  [PRECHARGE]
				u.FAULTLOCK.addElement("[F13] Capacitors precharge error");
			if ( ((tmpByte & 16 ) == 16)) // fault  [ENABLE]
				u.FAULTLOCK.addElement("[C03] Remote ON command");
			if ( ((tmpByte & 32 ) == 32)) // fault  [DISABLE]
				u.FAULTLOCK.addElement("[C01] Remote OFF command");
			if ( ((tmpByte & 64 ) == 64)) // fault  [PFCKO]
				u.FAULTLOCK.addElement("[F21] Vbus+/Vbus- overvoltage");
			tmpByte = buffer[14];
			if ( ((tmpByte & 1 ) == 1)) // fault  [BYPASS]
				u.FAULTLOCK.addElement("[C02] Remote Bypass command");
			if ( ((tmpByte & 4 ) == 4)) // fault  [BOOST]
				u.FAULTLOCK.addElement("[F55] Waiting reduction load to go on inverter");
			if ( ((tmpByte & 8 ) == 8)) // fault  [BATABS]
				u.FAULTLOCK.addElement("[A62] Battery not present");
			if ( ((tmpByte & 16 ) == 16)) // fault  [VDC]
				u.FAULTLOCK.addElement("[F41] Vdc in output inverter (VDC)");
			if ( ((tmpByte & 32 ) == 32)) // fault  [INVKO]
				u.FAULTLOCK.addElement("[F42] Inverter voltage KO (INVKO)");
			if ( ((tmpByte & 64 ) == 64)) // fault  [V<]
				u.FAULTLOCK.addElement("[F43] Inverter undervoltage (V<)");
			tmpByte = buffer[15];
			if ( ((tmpByte & 1 ) == 1)) // fault  [OVL_100]
				u.FAULTLOCK.addElement("[F50] Overload >103% (OVL_100)");
			if ( ((tmpByte & 2 ) == 2)) // fault  [OVL_110]
				u.FAULTLOCK.addElement("[F51] Overload >110% (OVL_110)");
			if ( ((tmpByte & 4 ) == 4)) // fault  [OVL_150]
				u.FAULTLOCK.addElement("[F52] Overload >150% (OVL_150)");
			if ( ((tmpByte & 8 ) == 8)) // fault  [CC]
				u.FAULTLOCK.addElement("[F53] Short-circuit (CC)");
			if ( ((tmpByte & 16 ) == 16)) // fault  [pROTECTION]
				u.FAULTLOCK.addElement("[A54] Load > user's limit or L.I. 13A");
			if ( ((tmpByte & 32 ) == 32)) // fault  [BOVCH]
				u.FAULTLOCK.addElement("[F60] Battery overvoltage (BOVCH)");
			if ( ((tmpByte & 64 ) == 64)) // fault  [BTEST]
				u.FAULTLOCK.addElement("[A61] Replace battery");
			// The lock bytes test only a subset of the bits checked in the matching fault bytes.
			// For example, bit 1 of byte 16 and bit 32 of byte 16 are ignored here.
			tmpByte = buffer[16];
			if ( ((tmpByte & 4 ) == 4)) // lock  [AUXERR]
				u.FAULTLOCK.addElement("[L03] Auxiliary power KO");
			if ( ((tmpByte & 8 ) == 8)) // lock  [T>]
				u.FAULTLOCK.addElement("[L04] Overtemperature");
			if ( ((tmpByte & 16 ) == 16)) // lock  [SENSOR_T1]
				u.FAULTLOCK.addElement("[L05] Temp1 sensor KO");
			if ( ((tmpByte & 64 ) == 64)) // lock  [SENSOR_T2]
				u.FAULTLOCK.addElement("[L07] Temp2 sensor KO");
			tmpByte = buffer[17];
			if ( ((tmpByte & 8 ) == 8)) // lock  [PRECHARGE]
				u.FAULTLOCK.addElement("[L13] Capacitors precharge error");
			if ( ((tmpByte & 32 ) == 32)) // lock  [VBUSKO]
				u.FAULTLOCK.addElement("[L20] Vbus+/Vbus- undervoltage");
			if ( ((tmpByte & 64 ) == 64)) // lock  [PFCKO]
				u.FAULTLOCK.addElement("[L21] Vbus+/Vbus- overvoltage");
			tmpByte = buffer[18];
			if ( ((tmpByte & 8 ) == 8)) // lock  [V>]
				u.FAULTLOCK.addElement("[L40] Inverter overvoltage (V>)");
			if ( ((tmpByte & 16 ) == 16)) // lock  [VDC]
				u.FAULTLOCK.addElement("[L41] Vdc in output inverter (VDC)");
			if ( ((tmpByte & 32 ) == 32)) // lock  [INVKO]
				u.FAULTLOCK.addElement("[L42] Inverter voltage KO (INVKO)");
			if ( ((tmpByte & 64 ) == 64)) // lock  [V<]
				u.FAULTLOCK.addElement("[L43] Inverter undervoltage (V<)");
			tmpByte = buffer[19];
			if ( ((tmpByte & 1 ) == 1)) // lock  [OVL_100]
				u.FAULTLOCK.addElement("[L50] Overload >103% (OVL_100)");
			if ( ((tmpByte & 2 ) == 2)) // lock  [OVL_110]
				u.FAULTLOCK.addElement("[L51] Overload >110% (OVL_110)");
			if ( ((tmpByte & 4 ) == 4)) // lock  [OVL_150]
				u.FAULTLOCK.addElement("[L52] Overload >150% (OVL_150)");
			if ( ((tmpByte & 8 ) == 8)) // lock  [CC]
				u.FAULTLOCK.addElement("[L53] Short-circuit (CC)");
		}
	}
	
	/*
	 * Questo metodo dice se questa versione ha la tabella dello storico compatibile o no.	 
	 */
	public static boolean hasStoricoTT2(String version) {
		// Uses the same two prefixes as hasOutputTT2, so the two tests always agree for any
		// version.
		if ((version.startsWith("SWM022")) || (version.startsWith("SWM028")) ) {	// TT2				
			return true;
		}
		return false;
	}

	/*
	 * Questo metodo dice se questa versione ha la tabella della calibrazione compatibile con TT2
	 * o no.
	 */
	public static boolean hasOutputTT2(String version) {
		if ((version.startsWith("SWM022")) || (version.startsWith("SWM028")) ) {	// TT2				
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only for the SWM049 prefix, the same one chooseConf maps to ConfSPH.
	 */
	public static boolean hasStoricoSPH(String version) {
		if (version.startsWith("SWM049") ) {	// SPH
			return true;
		}
		return false;
	}
	
}

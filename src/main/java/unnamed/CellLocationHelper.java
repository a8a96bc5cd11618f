package unnamed;

import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.Objects;

/**
 * The serving cell as movement detection records it: its type, area code and cell id, and when
 * it was seen. Stored as "type;area;cell;timestamp"; two helpers are equal when type, area and
 * cell are.
 */
public class CellLocationHelper {

    public final String type;
    public final int area;
    public final long cell;
    public final long timestamp;

    public CellLocationHelper(String type, int area, long cell, long timestamp) {
        this.type = type;
        this.area = area;
        this.cell = cell;
        this.timestamp = timestamp;
    }

    public CellLocationHelper(CellInfo info) {
        this.timestamp = System.currentTimeMillis();
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            type = "LTE";
            area = id.getTac();
            cell = id.getCi();
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            type = "WCDMA";
            area = id.getLac();
            cell = id.getCid();
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            type = "GSM";
            area = id.getLac();
            cell = id.getCid();
        } else {
            throw new IllegalArgumentException("unsupported cell " + (Build.VERSION.SDK_INT >= 30 ? info.getCellIdentity() : info));
        }
    }

    public CellLocationHelper(CellLocation location) {
        this.timestamp = System.currentTimeMillis();
        if (location instanceof GsmCellLocation) {
            type = "GSM";
            area = ((GsmCellLocation) location).getLac();
            cell = ((GsmCellLocation) location).getCid();
        } else if (location instanceof CdmaCellLocation) {
            type = "CDMA";
            area = ((CdmaCellLocation) location).getNetworkId();
            cell = ((CdmaCellLocation) location).getBaseStationId();
        } else {
            throw new IllegalArgumentException("unsupported cell location " + location);
        }
    }

    /** The helper stored by toString, or null for text that is not one. */
    public static CellLocationHelper parse(String text) {
        String[] parts = text == null ? new String[0] : text.split(";");
        if (parts.length != 4) {
            return null;
        }
        try {
            return new CellLocationHelper(parts[0], Integer.parseInt(parts[1]), Long.parseLong(parts[2]), Long.parseLong(parts[3]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public long timestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellLocationHelper)) {
            return false;
        }
        CellLocationHelper other = (CellLocationHelper) o;
        return type.equals(other.type) && area == other.area && cell == other.cell;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, area, cell);
    }

    @Override
    public String toString() {
        return type + ";" + area + ";" + cell + ";" + timestamp;
    }
}

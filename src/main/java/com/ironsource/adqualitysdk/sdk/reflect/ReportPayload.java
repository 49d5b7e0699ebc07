package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload extends ArgReader implements BridgeMethod {
    private static int counter4 = 1;
    private static int previousCounter;
    private final List<String> tags = new ArrayList<>();
    private String key;
    private MetadataType metadata;
    private String subtitle;
    private String title;
    private final JSONObject extras = new JSONObject();


    private void setMetadata(MetadataType metadataType) {
        int i2 = counter4 + 35;
        int i3 = i2 % 128;
        previousCounter = i3;
        int i4 = i2 % 2;
        this.metadata = metadataType;
        if (i4 != 0) {
            throw null;
        }
        counter4 = (i3 + 69) % 128;
    }

    private void setTag(String str) {
        previousCounter = (counter4 + 43) % 128;
        try {
            extras.put(PayloadKeys.TAGS, str);
        } catch (JSONException e) {
            return;
        }
        int i2 = counter4 + 79;
        previousCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Dispatches a bridge call to the matching accessor, selected by the encoded method name.
     */
    @Override
    public final Object callMethod(String str, List<Object> list, BridgeCallback bridgeCallback) {
        switch (str.hashCode()) {
            case -2118395364:
                if (str.equals(decodeInts(new int[0], 14 - TextUtils.indexOf("", '0', 0, 0)).intern())) {
                    int i3 = previousCounter + 123;
                    counter4 = i3 % 128;
                    if (i3 % 2 == 0) {
                        break;
                    }
                    return getKey();
                }
                return null;
            case -1836320845: {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decodeInts(new int[0], (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) + 12).intern())) {
                    counter4 = ((previousCounter = (counter4 + 81) % 128) + 59) % 128;
                    addTag(ArgReader.getArgAs(list, 0, String.class));
                }
                return null;
            }
            case -1700761801:
                if (str.equals(decodeInts(new int[0], 9 - android.os.Process.getGidForName("")).intern())) {
                    counter4 = (previousCounter + 43) % 128;
                    return getTitle();
                }
                return null;
            case -1409157227:
                if (str.equals(unshuffleString("", (byte) (TextUtils.indexOf("", '0', 0) + 98), (android.os.Process.getThreadPriority(0) + 20 >> 6) + 13).intern())) {
                    return getTags();
                }
                return null;
            case -1296571754:
                if (str.equals(unshuffleString("", (byte) (2 - View.MeasureSpec.getMode(0)), 17 - (android.os.Process.myPid() >> 22)).intern())) {
                    setName(ArgReader.getArgAs(list, 0, String.class));
                }
                return null;
            case -1247838300:
                if (str.equals(decodeInts(new int[0], (ViewConfiguration.getScrollBarSize() >> 8) + 23).intern())) {
                    return getExtras();
                }
                return null;
            case -1207642840:
                if (str.equals(decodeInts(new int[0], KeyEvent.normalizeMetaState(0) + 15).intern())) {
                    previousCounter = (counter4 + 105) % 128;
                    break;
                }
                return null;
            case -1091371232:
                if (str.equals(unshuffleString("", (byte) (80 - (ViewConfiguration.getTapTimeout() >> 16)), 12 - TextUtils.lastIndexOf("", '0', 0)).intern())) {
                    int i4 = counter4 + 29;
                    previousCounter = i4 % 128;
                    if (i4 % 2 != 0) {
                        return getTag();
                    }
                    addAllTags(ArgReader.getArgAs(list, 0, List.class));
                }
                return null;
            case -869156349:
                if (str.equals(unshuffleString("", (byte) (TextUtils.indexOf("", "", 0) + 115), 5 - TextUtils.indexOf("", '0', 0, 0)).intern())) {
                    return toJson();
                }
                return null;
            case -772930430:
                if (str.equals(unshuffleString("", (byte) (Color.argb(0, 0, 0, 0) + 25), Color.argb(0, 0, 0, 0) + 19).intern())) {
                    setMetadata(MetadataType.fromValue(ArgReader.getArgAs(list, 0, Integer.class).intValue()));
                    counter4 = (previousCounter + 1) % 128;
                }
                return null;
            case -407028174:
                if (str.equals(decodeInts(new int[0], Color.green(0) + 16).intern())) {
                    int i5 = previousCounter + 111;
                    counter4 = i5 % 128;
                    if (i5 % 2 == 0) {
                        return null;
                    }
                    return getUrl();
                }
                return null;
            case -356418934:
                if (str.equals(decodeInts(new int[0], (android.os.Process.myPid() >> 22) + 17).intern())) {
                    return getName();
                }
                return null;
            case -140869031: {
                float minVolume = AudioTrack.getMinVolume();
                if (str.equals(decodeInts(new int[0], (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)) + 18).intern())) {
                    return getTag();
                }
                return null;
            }
            case 205499235:
                if (str.equals(unshuffleString("", (byte) (4 - Color.alpha(0)), View.resolveSize(0, 0) + 21).intern())) {
                    counter4 = (previousCounter + 15) % 128;
                    setId(ArgReader.getArgAs(list, 0, String.class));
                }
                return null;
            case 236043435:
                if (str.equals(unshuffleString("", (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 126), 9 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    setTitle(ArgReader.getArgAs(list, 0, String.class));
                }
                return null;
            case 770797430: {
                byte b = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 109);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(unshuffleString("", b, (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)) + 19).intern())) {
                    if (getMetadata() != null) {
                        return getMetadata().getValue();
                    }
                    return null;
                }
                return null;
            }
            case 779164621: {
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decodeInts(new int[0], 19 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1))).intern())) {
                    setTag(ArgReader.getArgAs(list, 0, String.class));
                }
                return null;
            }
            case 1308044955: {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(unshuffleString("", (byte) ((currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)) + 8), TextUtils.lastIndexOf("", '0') + 12).intern())) {
                    setSubtitle(ArgReader.getArgAs(list, 0, String.class));
                }
                return null;
            }
            case 1396624783: {
                byte b = (byte) (View.resolveSizeAndState(0, 0, 0) + 106);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                if (str.equals(unshuffleString("", b, (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1)) + 12).intern())) {
                    int i6 = previousCounter + 47;
                    counter4 = i6 % 128;
                    if (i6 % 2 == 0) {
                        return null;
                    }
                    return getSubtitle();
                }
                return null;
            }
            case 1924460979: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (str.equals(decodeInts(new int[0], 18 - (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1))).intern())) {
                    return hasContent();
                }
                return null;
            }
            case 1964255575:
                if (str.equals(decodeInts(new int[0], 21 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                    return getId();
                }
                return null;
            case 2056496294:
                if (str.equals(decodeInts(new int[0], 16 - Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    setUrl(ArgReader.getArgAs(list, 0, String.class));
                }
                return null;
            default:
                return null;
        }
        setKey(ArgReader.getArgAs(list, 0, String.class));
        return null;
    }

    private String getTag() {
        String optString;
        int i2 = counter4 + 69;
        previousCounter = i2 % 128;
        int i3 = i2 % 2;
        JSONObject jSONObject = this.extras;
        if (i3 != 0) {
            optString = jSONObject.optString(PayloadKeys.TAGS);
            int i4 = 81 / 0;
        } else {
            optString = jSONObject.optString(PayloadKeys.TAGS);
        }
        int i5 = counter4 + 103;
        previousCounter = i5 % 128;
        if (i5 % 2 != 0) {
            throw null;
        }
        return optString;
    }

    private void addTag(String str) {
        previousCounter = (counter4 + 47) % 128;
        if (!TextUtils.isEmpty(str) && !tags.contains(str)) {
            tags.add(str);
        }
        int i2 = previousCounter + 17;
        counter4 = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }

    private void addAllTags(List<String> list) {
        int i3 = previousCounter + 97;
        counter4 = i3 % 128;
        if (i3 % 2 == 0) {
            list.iterator();
            throw null;
        }
        for (String str : list) {
            counter4 = (previousCounter + 89) % 128;
            addTag(str);
        }
    }

    private List<String> getTags() {
        int i2 = previousCounter + 47;
        counter4 = i2 % 128;
        int i3 = i2 % 2;
        List<String> list = this.tags;
        if (i3 == 0) {
            int i4 = 48 / 0;
        }
        return list;
    }

    private void setId(String str) {
        int i2 = previousCounter + 119;
        counter4 = i2 % 128;
        int i3 = i2 % 2;
        JSONObject jSONObject = this.extras;
        try {
            if (i3 != 0) {
                jSONObject.put(PayloadKeys.KEY, str);
            } else {
                jSONObject.put(PayloadKeys.KEY, str);
                throw null;
            }
        } catch (JSONException e) {
            return;
        }
        int i4 = counter4 + 71;
        previousCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }

    private String getId() {
        int i2 = previousCounter + 25;
        counter4 = i2 % 128;
        int i3 = i2 % 2;
        JSONObject jSONObject = this.extras;
        if (i3 == 0) {
            jSONObject.optString(PayloadKeys.KEY);
            throw null;
        }
        return jSONObject.optString(PayloadKeys.KEY);
    }

    private void setName(String str) {
        int i2 = counter4 + 27;
        previousCounter = i2 % 128;
        int i3 = i2 % 2;
        JSONObject jSONObject = this.extras;
        try {
            if (i3 == 0) {
                jSONObject.put(PayloadKeys.SUBTITLE, str);
                return;
            }
            jSONObject.put(PayloadKeys.SUBTITLE, str);
        } catch (JSONException e) {
            return;
        }
        int i4 = 12 / 0;
    }

    private Object getName() {
        int i2 = counter4 + 53;
        previousCounter = i2 % 128;
        int i3 = i2 % 2;
        JSONObject jSONObject = extras;
        if (i3 != 0) {
            jSONObject.optString(PayloadKeys.SUBTITLE);
            throw null;
        }
        String optString = jSONObject.optString(PayloadKeys.SUBTITLE);
        int i4 = previousCounter + 11;
        counter4 = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
        return optString;
    }

    private void setUrl(String str) {
        int i2 = counter4 + 67;
        previousCounter = i2 % 128;
        int i3 = i2 % 2;
        JSONObject jSONObject = this.extras;
        try {
            if (i3 == 0) {
                jSONObject.put(PayloadKeys.TITLE, str);
            } else {
                jSONObject.put(PayloadKeys.TITLE, str);
                int i4 = 18 / 0;
            }
        } catch (JSONException e) {
            return;
        }
        counter4 = (previousCounter + 85) % 128;
    }

    private String getUrl() {
        previousCounter = (counter4 + 49) % 128;
        String optString = this.extras.optString(PayloadKeys.TITLE);
        previousCounter = (counter4 + 73) % 128;
        return optString;
    }

    private JSONObject getExtras() {
        int i2 = counter4 = (previousCounter + 113) % 128;
        JSONObject jSONObject = this.extras;
        previousCounter = (i2 + 43) % 128;
        return jSONObject;
    }

    private void setSubtitle(String str) {
        int i2 = counter4 + 69;
        int i3 = i2 % 128;
        previousCounter = i3;
        int i4 = i2 % 2;
        this.subtitle = str;
        if (i4 != 0) {
            throw null;
        }
        counter4 = (i3 + 115) % 128;
    }

    private String getSubtitle() {
        int i2 = counter4;
        String str = this.subtitle;
        previousCounter = (i2 + 41) % 128;
        return str;
    }

    private void setTitle(String str) {
        int i2 = previousCounter = (counter4 + 73) % 128;
        this.title = str;
        counter4 = (i2 + 1) % 128;
    }

    private String getTitle() {
        int i2 = counter4 = (previousCounter + 81) % 128;
        String str = this.title;
        previousCounter = (i2 + 77) % 128;
        return str;
    }

    private void setKey(String str) {
        int i2 = previousCounter;
        this.key = str;
        int i3 = i2 + 35;
        counter4 = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }

    private String getKey() {
        int i2 = previousCounter;
        String str = this.key;
        int i3 = i2 + 117;
        counter4 = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 8 / 0;
        }
        return str;
    }

    private MetadataType getMetadata() {
        int i2 = previousCounter = (counter4 + 47) % 128;
        MetadataType metadataType = this.metadata;
        int i3 = i2 + 33;
        counter4 = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return metadataType;
    }


    private JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            String key = this.key;
            if (key != null) {
                int i2 = previousCounter + 15;
                counter4 = i2 % 128;
                int i3 = i2 % 2;
                MetadataType metadata = this.metadata;
                if (i3 == 0) {
                    throw null;
                }
                if (metadata != null) {
                    jSONObject.putOpt(PayloadKeys.KEY, key);
                    jSONObject.putOpt(PayloadKeys.METADATA, this.metadata.getValue());
                }
            }
            jSONObject.putOpt(PayloadKeys.TITLE, title);
            jSONObject.putOpt(PayloadKeys.SUBTITLE, subtitle);
            if (tags.size() > 0) {
                jSONObject.putOpt(PayloadKeys.TAGS, new JSONArray(tags));
            }
            if (extras.length() > 0) {
                int i4 = counter4 + 87;
                previousCounter = i4 % 128;
                if (i4 % 2 == 0) {
                    jSONObject.putOpt(PayloadKeys.EXTRAS, extras.toString());
                } else {
                    jSONObject.putOpt(PayloadKeys.EXTRAS, extras.toString());
                    throw null;
                }
            }
            counter4 = (previousCounter + 107) % 128;
        } catch (JSONException e) {
        }
        int i5 = counter4 + 117;
        previousCounter = i5 % 128;
        if (i5 % 2 != 0) {
            throw null;
        }
        return jSONObject;
    }

    private Object hasContent() {
        previousCounter = (counter4 + 41) % 128;
        boolean hasContent;
        if (TextUtils.isEmpty(this.key)) {
            counter4 = (previousCounter + 43) % 128;
            if (TextUtils.isEmpty(this.title)) {
                int i2 = previousCounter + 41;
                counter4 = i2 % 128;
                int i3 = i2 % 2;
                String str = this.subtitle;
                if (i3 == 0) {
                    TextUtils.isEmpty(str);
                    throw null;
                }
                if (TextUtils.isEmpty(str) && this.tags.size() <= 0) {
                    hasContent = false;
                } else {
                    previousCounter = (counter4 + 63) % 128;
                    hasContent = true;
                }
            } else {
                previousCounter = (counter4 + 63) % 128;
                hasContent = true;
            }
        } else {
            previousCounter = (counter4 + 63) % 128;
            hasContent = true;
        }
        return hasContent;
    }

    private static int[] cipherKeys = {};

    private static char gridSize = '\u0005';
    private static char[] charGrid = {};

    /**
     * Decodes a string packed as int pairs, running each pair through a 16-round Feistel cipher.
     */
    private static String decodeInts(int[] iArr, int i2) {
        synchronized (BlockCipherState.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[iArr.length << 1];
            int[] iArr2 = (int[]) cipherKeys.clone();
            BlockCipherState.index = 0;
            while (BlockCipherState.index < iArr.length) {
                int index = BlockCipherState.index;
                cArr[0] = (char) (iArr[index] >> 16);
                cArr[1] = (char) iArr[index];
                cArr[2] = (char) (iArr[index + 1] >> 16);
                cArr[3] = (char) iArr[index + 1];
                BlockCipherState.left = (cArr[0] << 16) + cArr[1];
                BlockCipherState.right = (cArr[2] << 16) + cArr[3];
                BlockCipherState.reorderKeys(iArr2);
                for (int i3 = 0; i3 < 16; i3++) {
                    int mixed = BlockCipherState.roundFunction(BlockCipherState.left ^= iArr2[i3]) ^ BlockCipherState.right;
                    BlockCipherState.right = BlockCipherState.left;
                    BlockCipherState.left = mixed;
                }
                // Undo the last swap, then apply the two output whitening keys
                int lastLeft = BlockCipherState.left;
                BlockCipherState.left = BlockCipherState.right;
                BlockCipherState.right = lastLeft ^ iArr2[16];
                BlockCipherState.left ^= iArr2[17];
                cArr[0] = (char) (BlockCipherState.left >>> 16);
                cArr[1] = (char) BlockCipherState.left;
                cArr[2] = (char) (BlockCipherState.right >>> 16);
                cArr[3] = (char) BlockCipherState.right;
                BlockCipherState.reorderKeys(iArr2);
                cArr2[BlockCipherState.index << 1] = cArr[0];
                cArr2[(BlockCipherState.index << 1) + 1] = cArr[1];
                cArr2[(BlockCipherState.index << 1) + 2] = cArr[2];
                cArr2[(BlockCipherState.index << 1) + 3] = cArr[3];
                BlockCipherState.index += 2;
            }
            return new String(cArr2, 0, i2);
        }
    }

    /**
     * Decodes a string by substituting its character pairs through the character grid.
     */
    private static String unshuffleString(String str, byte b, int i2) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : null);
        String result;
        synchronized (PairCipherState.lock) {
            char[] cArr = charGrid;
            char c = gridSize;
            char[] cArr2 = new char[i2];
            if (i2 % 2 != 0) {
                i2--;
                cArr2[i2] = (char) (charArray[i2] - b);
            }
            if (i2 > 1) {
                PairCipherState.index = 0;
                while (PairCipherState.index < i2) {
                    PairCipherState.first = charArray[PairCipherState.index];
                    PairCipherState.second = charArray[PairCipherState.index + 1];
                    if (PairCipherState.first == PairCipherState.second) {
                        cArr2[PairCipherState.index] = (char) (PairCipherState.first - b);
                        cArr2[PairCipherState.index + 1] = (char) (PairCipherState.second - b);
                    } else {
                        PairCipherState.firstRow = PairCipherState.first / c;
                        PairCipherState.firstColumn = PairCipherState.first % c;
                        PairCipherState.secondRow = PairCipherState.second / c;
                        PairCipherState.secondColumn = PairCipherState.second % c;
                        if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
                            PairCipherState.firstRow = com.google.android.gms.internal.ads.gb.w(PairCipherState.firstRow, c, 1, c);
                            PairCipherState.secondRow = com.google.android.gms.internal.ads.gb.w(PairCipherState.secondRow, c, 1, c);
                            int i3 = (PairCipherState.firstRow * c) + PairCipherState.firstColumn;
                            int i4 = (PairCipherState.secondRow * c) + PairCipherState.secondColumn;
                            cArr2[PairCipherState.index] = cArr[i3];
                            cArr2[PairCipherState.index + 1] = cArr[i4];
                        } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                            PairCipherState.firstColumn = com.google.android.gms.internal.ads.gb.w(PairCipherState.firstColumn, c, 1, c);
                            PairCipherState.secondColumn = com.google.android.gms.internal.ads.gb.w(PairCipherState.secondColumn, c, 1, c);
                            int i3 = (PairCipherState.firstRow * c) + PairCipherState.firstColumn;
                            int i4 = (PairCipherState.secondRow * c) + PairCipherState.secondColumn;
                            cArr2[PairCipherState.index] = cArr[i3];
                            cArr2[PairCipherState.index + 1] = cArr[i4];
                        } else {
                            int i3 = (PairCipherState.firstRow * c) + PairCipherState.secondColumn;
                            int i4 = (PairCipherState.secondRow * c) + PairCipherState.firstColumn;
                            cArr2[PairCipherState.index] = cArr[i3];
                            cArr2[PairCipherState.index + 1] = cArr[i4];
                        }
                    }
                    PairCipherState.index += 2;
                }
            }
            result = new String(cArr2);
        }
        return result;
    }
}

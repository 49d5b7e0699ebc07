#!/usr/bin/env python3
"""Writes the small streams that the backend stand-in's media route serves (see Media.java).

Run it in this folder: python3 make_media.py. It needs nothing but Python: the video is 2 s of
32x32 H.264 at 10 frames/s, every frame an IDR picture whose slice data is filler (a player under
Robolectric only parses it; no decoder looks inside). The files:
  index.m3u8 + segment0.ts       HLS: 30 s, the 2 s segment 15 times over with discontinuities,
                                 as a live channel runs on; segment0.ts is also a progressive .ts
  manifest.mpd + init.mp4 + chunk1.m4s   DASH (fragmented MP4)
  clip.mp4                       progressive MP4 (a VOD film or a series episode)
"""
import struct
import zlib

FPS, FRAMES, SIZE = 10, 20, 32


class Bits:
    def __init__(self):
        self.bits = []

    def u(self, n, v):
        self.bits += [(v >> (n - 1 - i)) & 1 for i in range(n)]

    def ue(self, v):
        v += 1
        n = v.bit_length()
        self.u(n - 1, 0)
        self.u(n, v)

    def rbsp(self):
        self.u(1, 1)
        while len(self.bits) % 8:
            self.bits.append(0)
        return bytes(int("".join(map(str, self.bits[i:i + 8])), 2) for i in range(0, len(self.bits), 8))


def sps():
    b = Bits()
    b.u(8, 66); b.u(8, 0xC0); b.u(8, 10)      # Baseline, constraint sets 0 and 1, level 1.0
    b.ue(0); b.ue(0); b.ue(2); b.ue(1)        # sps id, log2_max_frame_num-4, poc type 2, 1 ref
    b.u(1, 0)
    b.ue(SIZE // 16 - 1); b.ue(SIZE // 16 - 1)
    b.u(1, 1); b.u(1, 1); b.u(1, 0); b.u(1, 0)  # frame_mbs_only, direct_8x8, no crop, no VUI
    return b"\x67" + b.rbsp()


def pps():
    b = Bits()
    b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0)
    b.u(1, 0); b.u(2, 0); b.ue(0); b.ue(0); b.ue(0)  # no weighting, se(0) qp/qs/chroma offsets
    b.u(1, 1); b.u(1, 0); b.u(1, 0)
    return b"\x68" + b.rbsp()


def idr(n):
    b = Bits()
    b.ue(0); b.ue(7); b.ue(0); b.u(4, 0); b.ue(n % 2)  # first_mb, I slice, pps 0, frame_num, idr_pic_id
    b.u(1, 0); b.u(1, 0); b.ue(1)                    # no long-term, dec_ref_pic_marking, qp delta 0
    return b"\x65" + b.rbsp() + bytes([0x5A, 0xA5] * 6)


SPS, PPS = sps(), pps()


def annexb(n):
    nals = [b"\x09\xf0", SPS, PPS, idr(n)]
    for nal in nals:
        assert not any(nal[i:i + 3] in (b"\x00\x00\x00", b"\x00\x00\x01", b"\x00\x00\x02", b"\x00\x00\x03")
                       for i in range(len(nal) - 2)), nal
    return b"".join(b"\x00\x00\x00\x01" + nal for nal in nals)


# ── MPEG-TS ──────────────────────────────────────────────────────────────────

def crc32_mpeg(data):
    crc = 0xFFFFFFFF
    for byte in data:
        crc ^= byte << 24
        for _ in range(8):
            crc = ((crc << 1) ^ 0x04C11DB7) if crc & 0x80000000 else crc << 1
            crc &= 0xFFFFFFFF
    return crc


def section(table_id, ext, body):
    head = struct.pack(">BHHBBB", table_id, 0xB000 | (len(body) + 9), ext, 0xC1, 0, 0)
    data = head + body
    return data + struct.pack(">I", crc32_mpeg(data))


def packet(pid, cc, payload, start, pcr=None):
    """One 188-byte packet; an adaptation field carries the PCR and pads a short payload."""
    flags = (0x4000 if start else 0) | pid
    room = 184 - len(payload)
    if room == 0:
        return struct.pack(">BHB", 0x47, flags, 0x10 | (cc & 15)) + payload
    if room == 1:
        field = b"\x00"
    else:
        body = b"\x10" + struct.pack(">IH", pcr >> 1, ((pcr & 1) << 15) | 0x7E00) if pcr is not None else b"\x00"
        field = bytes([room - 1]) + body + b"\xff" * (room - 1 - len(body))
    return struct.pack(">BHB", 0x47, flags, 0x30 | (cc & 15)) + field + payload


def pts_bytes(pts):
    return bytes([0x21 | ((pts >> 29) & 0x0E), (pts >> 22) & 0xFF, 0x01 | ((pts >> 14) & 0xFE),
                  (pts >> 7) & 0xFF, 0x01 | ((pts << 1) & 0xFE)])


def transport_stream():
    pat = section(0x00, 1, struct.pack(">HH", 1, 0xE000 | 0x1000))
    pmt = section(0x02, 1, struct.pack(">HHBHH", 0xE100, 0xF000, 0x1B, 0xE100, 0xF000))
    out = packet(0, 0, b"\x00" + pat, True) + packet(0x1000, 0, b"\x00" + pmt, True)
    for n in range(FRAMES):
        pts = 90000 // FPS * n + 9000
        pes = b"\x00\x00\x01\xe0\x00\x00\x80\x80\x05" + pts_bytes(pts) + annexb(n)
        assert len(pes) <= 184 - 8
        out += packet(0x100, n, pes, True, pcr=pts - 9000)
    return out


# ── MP4 ──────────────────────────────────────────────────────────────────────

def box(kind, *parts):
    body = b"".join(parts)
    return struct.pack(">I", 8 + len(body)) + kind.encode() + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack(">I", (version << 24) | flags), *parts)


MATRIX = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)


def samples():
    return [struct.pack(">I", len(nal)) + nal for nal in (idr(n) for n in range(FRAMES))]


def moov(tables, duration, fragmented):
    avcc = box("avcC", bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack(">H", len(SPS)), SPS,
               b"\x01", struct.pack(">H", len(PPS)), PPS)
    avc1 = box("avc1", b"\x00" * 6, struct.pack(">H", 1), b"\x00" * 16, struct.pack(">HH", SIZE, SIZE),
               struct.pack(">II", 0x480000, 0x480000), b"\x00" * 4, struct.pack(">H", 1), b"\x00" * 32,
               struct.pack(">Hh", 0x18, -1), avcc)
    stbl = box("stbl", full("stsd", 0, 0, struct.pack(">I", 1), avc1), *tables)
    minf = box("minf", full("vmhd", 0, 1, b"\x00" * 8),
               box("dinf", full("dref", 0, 0, struct.pack(">I", 1), full("url ", 0, 1))), stbl)
    mdia = box("mdia", full("mdhd", 0, 0, struct.pack(">IIIIHH", 0, 0, FPS, duration, 0x55C4, 0)),
               full("hdlr", 0, 0, b"\x00" * 4, b"vide", b"\x00" * 12, b"Video\x00"), minf)
    ms = duration * 1000 // FPS
    tkhd = full("tkhd", 0, 3, struct.pack(">IIIII", 0, 0, 1, 0, ms), b"\x00" * 8,
                struct.pack(">hhhH", 0, 0, 0, 0), MATRIX, struct.pack(">II", SIZE << 16, SIZE << 16))
    mvhd = full("mvhd", 0, 0, struct.pack(">IIIIIH", 0, 0, 1000, ms, 0x10000, 0x100), b"\x00" * 10,
                MATRIX, b"\x00" * 24, struct.pack(">I", 2))
    extra = [box("mvex", full("trex", 0, 0, struct.pack(">IIIII", 1, 1, 0, 0, 0)))] if fragmented else []
    return box("moov", mvhd, box("trak", tkhd, mdia), *extra)


def ftyp():
    return box("ftyp", b"isom", struct.pack(">I", 512), b"isomiso6avc1mp41")


def fragmented():
    empty = [full("stts", 0, 0, struct.pack(">I", 0)), full("stsc", 0, 0, struct.pack(">I", 0)),
             full("stsz", 0, 0, struct.pack(">II", 0, 0)), full("stco", 0, 0, struct.pack(">I", 0))]
    init = ftyp() + moov(empty, 0, True)
    data = samples()
    entries = b"".join(struct.pack(">III", 1, len(s), 0x02000000) for s in data)

    def moof(offset):
        trun = full("trun", 0, 0x000701, struct.pack(">Ii", len(data), offset), entries)
        traf = box("traf", full("tfhd", 0, 0x020000, struct.pack(">I", 1)),
                   full("tfdt", 1, 0, struct.pack(">Q", 0)), trun)
        return box("moof", full("mfhd", 0, 0, struct.pack(">I", 1)), traf)

    size = len(moof(0))
    chunk = moof(size + 8) + box("mdat", *data)
    return init, chunk


def progressive():
    data = samples()
    sizes = struct.pack(">II", 0, len(data)) + b"".join(struct.pack(">I", len(s)) for s in data)

    def build(offset):
        tables = [full("stts", 0, 0, struct.pack(">III", 1, len(data), 1)),
                  full("stsc", 0, 0, struct.pack(">IIII", 1, 1, len(data), 1)),
                  full("stsz", 0, 0, sizes), full("stco", 0, 0, struct.pack(">II", 1, offset))]
        return ftyp() + moov(tables, len(data), False)

    head = build(0)
    return build(len(head) + 8) + box("mdat", *data)


def main():
    seconds = FRAMES // FPS
    open("segment0.ts", "wb").write(transport_stream())
    entries = "#EXT-X-DISCONTINUITY\n".join("#EXTINF:%d.0,\nsegment0.ts\n" % seconds for _ in range(15))
    open("index.m3u8", "w").write(
        "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:%d\n#EXT-X-MEDIA-SEQUENCE:0\n"
        "#EXT-X-PLAYLIST-TYPE:VOD\n%s#EXT-X-ENDLIST\n" % (seconds, entries))
    init, chunk = fragmented()
    open("init.mp4", "wb").write(init)
    open("chunk1.m4s", "wb").write(chunk)
    open("manifest.mpd", "w").write(
        '<?xml version="1.0" encoding="UTF-8"?>\n'
        '<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT%dS"'
        ' minBufferTime="PT1S" profiles="urn:mpeg:dash:profile:isoff-live:2011">\n'
        ' <Period>\n  <AdaptationSet mimeType="video/mp4" segmentAlignment="true">\n'
        '   <Representation id="video" codecs="avc1.42C00A" width="%d" height="%d" frameRate="%d"'
        ' bandwidth="20000">\n'
        '    <SegmentTemplate timescale="%d" duration="%d" startNumber="1" initialization="init.mp4"'
        ' media="chunk$Number$.m4s"/>\n'
        '   </Representation>\n  </AdaptationSet>\n </Period>\n</MPD>\n'
        % (seconds, SIZE, SIZE, FPS, FPS, FRAMES))
    open("clip.mp4", "wb").write(progressive())


if __name__ == "__main__":
    main()

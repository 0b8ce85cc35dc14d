/*
 * engine.c - plain stand-in for the native engine "SolsaBex" (libSolsaBex.so).
 *
 * The real library is an FFmpeg-based decoder and renderer. This file is NOT a
 * decoder or a renderer: it decodes no pixels or samples and draws nothing. Its
 * answers are computed from the call's arguments, from earlier calls (settings,
 * passes, projects and frames kept in small records) and from the headers of the
 * files it is given (MP4/MOV boxes, WAV chunks, PNG, JPEG and GIF headers).
 * A frame "picture" is one colour derived from the frame position, audio
 * "samples" are a sine whose phase and amplitude follow the position, and the
 * Renderer writes a small, structurally valid MP4 that the same probe reads back.
 * As the engine does, it calls the effects' Apply callbacks on the frames it makes
 * (through its Java half, EngineEffects in stubs/java) and the watermark on export.
 *
 * Every handle is a pointer to a malloc'ed record that starts with a type tag and
 * is kept in a registry of live records: a 0, unknown, freed or wrong-typed handle
 * makes a call return 0/false/null or do nothing.
 *
 * The probing (probe_file) and MP4 writing (write_mp4) are plain C functions that
 * need no JNI, so a test program can #include this file and call them directly.
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o target/native/libSolsaBex.so stubs/engine.c
 * Only libc is used (no libm: the sine and the colours are computed by hand).
 */
#define _POSIX_C_SOURCE 200809L
#define _FILE_OFFSET_BITS 64
#include <jni.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

/* ------------------------------------------------------------------ records */

enum { T_SETTINGS = 0x5B0E0001, T_PASS, T_FRAME, T_BITMAP, T_SCALER, T_MEDIA, T_READER, T_RENDER, T_RENDERER, T_PROJECT };
enum { K_OTHER = 0, K_VIDEO = 1, K_AUDIO = 2 };          /* stream kinds */
#define MAX_STREAMS 8

/* FFmpeg AVCodecID numbers used here */
enum {
    C_NONE = 0, C_MJPEG = 7, C_MPEG4 = 12, C_H264 = 27, C_PNG = 61, C_GIF = 97, C_VP9 = 167, C_HEVC = 173,
    C_AV1 = 226, C_PCM_S16LE = 65536, C_PCM_S16BE = 65537, C_PCM_U8 = 65541, C_PCM_MULAW = 65542,
    C_PCM_ALAW = 65543, C_PCM_S32LE = 65544, C_PCM_S24LE = 65548, C_PCM_S24BE = 65549, C_PCM_F32BE = 65556,
    C_PCM_F32LE = 65557, C_PCM_F64LE = 65559, C_MP3 = 86017, C_AAC = 86018
};
/* FFmpeg AVSampleFormat numbers (packed formats); F_NONE for streams without samples */
enum { F_NONE = -1, F_U8 = 0, F_S16 = 1, F_S32 = 2, F_FLT = 3, F_DBL = 4 };

typedef struct {
    int kind, width, height, rotation, format, bits, rate, channels, codec, alpha;
    double fps, duration;                                  /* duration in seconds */
    int64_t bitrate;
} Stream;

typedef struct { uint32_t tag; int width, height, fps, channels, rate, bits; int64_t vbitrate, abitrate; } Settings;
typedef struct { uint32_t tag; int flags, layer, cancelled, force; int64_t pos; } Pass;
typedef struct { uint32_t tag; int64_t duration; char *json; } Project;   /* json: the project's data */
typedef struct {
    uint32_t tag;
    int width, height, flags, alpha;
    int64_t pos, dur;                                      /* ms */
    jlong creator;
    double tr[10];             /* alpha angle distH distV moveH moveV zoomH zoomV skewH skewV */
    jobject pic;               /* global ref: the picture the effects drew on, NULL for a plain fill */
} Frame;
/* bmp: global ref to the Java Bitmap that native_ hands out, made on first use and kept */
typedef struct { uint32_t tag; int width, height, alpha; int64_t pos; uint32_t colour; jobject bmp; } Bitmap;
typedef struct { uint32_t tag; int64_t scaled; } Scaler;
typedef struct { uint32_t tag; int count; int64_t bytes; Stream s[MAX_STREAMS]; } Media;
typedef struct { uint32_t tag; jlong media; int stream, copy_alt, floating; Stream s; } Reader;
typedef struct {
    uint32_t tag;
    jlong project, settings, parent, before, after;
    int flags, engine;
    jobject effects;                                       /* global ref to its EngineEffects */
} Render;
typedef struct {
    uint32_t tag;
    Settings s;                                            /* copy of the render's settings */
    char *path;
    int64_t start, length, frames;
    int mask, cancelled, done;
    jobject watermark;                                     /* global ref, made on first use */
    jobject effects;                                       /* global ref to its EngineEffects */
} Renderer;

/* Registry of live records, so stale or foreign handles are refused instead of used. */
static pthread_mutex_t reg_lock = PTHREAD_MUTEX_INITIALIZER;
static void **reg;
static size_t reg_n, reg_cap;

static void *obj_new(size_t size, uint32_t tag)
{
    uint32_t *p = calloc(1, size);
    if (!p) return NULL;
    *p = tag;
    pthread_mutex_lock(&reg_lock);
    if (reg_n == reg_cap) {
        size_t cap = reg_cap ? reg_cap * 2 : 64;
        void **n = realloc(reg, cap * sizeof *n);
        if (!n) { pthread_mutex_unlock(&reg_lock); free(p); return NULL; }
        reg = n; reg_cap = cap;
    }
    reg[reg_n++] = p;
    pthread_mutex_unlock(&reg_lock);
    return p;
}

/* Finds the record behind h if it is live and of type tag; with unlink set it is also
 * removed from the registry (the caller frees it). */
static void *obj_find(jlong h, uint32_t tag, int unlink)
{
    void *p = (void *)(intptr_t)h, *found = NULL;
    if (!p) return NULL;
    pthread_mutex_lock(&reg_lock);
    for (size_t i = 0; i < reg_n; i++)
        if (reg[i] == p) {
            if (*(uint32_t *)p == tag) { found = p; if (unlink) reg[i] = reg[--reg_n]; }
            break;
        }
    pthread_mutex_unlock(&reg_lock);
    return found;
}
static void *obj_get(jlong h, uint32_t tag) { return obj_find(h, tag, 0); }
static void obj_free(jlong h, uint32_t tag)
{
    uint32_t *p = obj_find(h, tag, 1);
    if (p) { *p = 0; free(p); }
}
#define H(p) ((jlong)(intptr_t)(p))

/* ------------------------------------------------------- shared computations */

/* Opaque ARGB colour from a position in ms: hue = position/40 mod 360 degrees at full
 * saturation and value, in steps of 1/40 degree, so nearby positions differ too. */
static uint32_t colour_at(int64_t pos_ms)
{
    int64_t p = ((pos_ms % 14400) + 14400) % 14400;        /* 360 degrees * 40 */
    int sector = (int)(p / 2400), up = (int)((p % 2400) * 255 / 2400), down = 255 - up, r, g, b;
    switch (sector) {
    case 0: r = 255; g = up; b = 0; break;
    case 1: r = down; g = 255; b = 0; break;
    case 2: r = 0; g = 255; b = up; break;
    case 3: r = 0; g = down; b = 255; break;
    case 4: r = up; g = 0; b = 255; break;
    default: r = 255; g = 0; b = down; break;
    }
    return 0xFF000000u | (uint32_t)r << 16 | (uint32_t)g << 8 | (uint32_t)b;
}

/* sin(x) without libm: reduce to [-pi/2, pi/2], then a Taylor polynomial (error < 1e-7). */
static double sine(double x)
{
    const double PI = 3.14159265358979323846;
    x -= (double)(int64_t)(x / (2 * PI)) * 2 * PI;
    if (x > PI) x -= 2 * PI;
    if (x < -PI) x += 2 * PI;
    if (x > PI / 2) x = PI - x;
    if (x < -PI / 2) x = -PI - x;
    double x2 = x * x, y = x * (1 - x2 / 6 * (1 - x2 / 20 * (1 - x2 / 42 * (1 - x2 / 72 * (1 - x2 / 110)))));
    return y > 1 ? 1 : (y < -1 ? -1 : y);
}

static int settings_fps(const Settings *s) { return s->fps > 0 ? s->fps : 30; }

static void frame_set(Frame *f, int w, int h, int64_t pos, int64_t dur, jlong creator, int flags)
{
    f->width = w; f->height = h; f->pos = pos; f->dur = dur;
    f->creator = creator; f->flags = flags; f->alpha = 0;
    memset(f->tr, 0, sizeof f->tr);
    f->tr[0] = f->tr[6] = f->tr[7] = 1;                    /* alpha, zoomH, zoomV */
}

/* Waveform of a frame: amp * sin(phase), amplitude and phase following its position. */
static void samplify_values(const Frame *f, float *v, int n)
{
    double amp = 0.25 + 0.65 * (0.5 + 0.5 * sine((double)f->pos * 0.0013));
    for (int i = 0; i < n; i++) v[i] = (float)(amp * sine((double)f->pos * 0.0021 + i * 0.7));
}

/* ------------------------------------------------------------- file probing */

static uint16_t be16(const uint8_t *p) { return (uint16_t)(p[0] << 8 | p[1]); }
static uint32_t be32(const uint8_t *p) { return (uint32_t)be16(p) << 16 | be16(p + 2); }
static uint64_t be64(const uint8_t *p) { return (uint64_t)be32(p) << 32 | be32(p + 4); }
static uint16_t le16(const uint8_t *p) { return (uint16_t)(p[0] | p[1] << 8); }
static uint32_t le32(const uint8_t *p) { return (uint32_t)le16(p) | (uint32_t)le16(p + 2) << 16; }
#define FCC(s) be32((const uint8_t *)(s))                 /* fourcc of a 4-character string */

typedef struct { int fd; int64_t base, len; } Src;         /* a byte range of a file */
typedef struct { const uint8_t *p; size_t n; } Buf;         /* a byte range in memory */

static int64_t src_read(const Src *s, int64_t off, void *buf, int64_t n)
{
    int64_t got = 0;
    if (off < 0 || off >= s->len) return 0;
    if (n > s->len - off) n = s->len - off;
    while (got < n) {
        ssize_t r = pread(s->fd, (char *)buf + got, (size_t)(n - got), (off_t)(s->base + off + got));
        if (r <= 0) break;
        got += r;
    }
    return got;
}

/* Loads up to n bytes at off into a new buffer; *got receives the count read. */
static uint8_t *src_load(const Src *s, int64_t off, int64_t n, int64_t *got)
{
    uint8_t *b = n > 0 ? malloc((size_t)n) : NULL;
    *got = b ? src_read(s, off, b, n) : 0;
    return b;
}

static int sample_format(int bits, int is_float)
{
    if (is_float) return bits == 64 ? F_DBL : F_FLT;
    return bits <= 8 ? F_U8 : bits <= 16 ? F_S16 : F_S32;
}

/* Next ISO BMFF box in b: its type and body; advances b. 0 at the end or on a bad size. */
static int box_next(Buf *b, uint32_t *type, Buf *body)
{
    uint64_t size;
    size_t hdr = 8;
    if (b->n < 8) return 0;
    size = be32(b->p);
    *type = be32(b->p + 4);
    if (size == 1) { if (b->n < 16) return 0; size = be64(b->p + 8); hdr = 16; }
    else if (size == 0) size = b->n;
    if (size < hdr || size > b->n) return 0;
    body->p = b->p + hdr; body->n = (size_t)size - hdr;
    b->p += size; b->n -= (size_t)size;
    return 1;
}

/* Follows a path of 4-character box names ("mdiaminfstbl") down from the children of b. */
static int box_path(Buf b, const char *path, Buf *out)
{
    for (; *path; path += 4) {
        uint32_t t;
        Buf body;
        int found = 0;
        while (!found && box_next(&b, &t, &body)) found = t == FCC(path);
        if (!found) return 0;
        b = body;
    }
    *out = b;
    return 1;
}

/* Timescale and duration of an mvhd or mdhd body (same layout, versions 0 and 1). */
static void box_times(Buf b, uint32_t *ts, uint64_t *dur)
{
    *ts = 0; *dur = 0;
    if (b.n >= 32 && b.p[0] == 1) { *ts = be32(b.p + 20); *dur = be64(b.p + 24); }
    else if (b.n >= 20 && b.p[0] == 0) { *ts = be32(b.p + 12); *dur = be32(b.p + 16); }
}

static int mp4_codec(uint32_t fourcc, int *is_float)
{
    static const struct { char f[5]; int codec; } map[] = {
        { "avc1", C_H264 }, { "avc3", C_H264 }, { "hvc1", C_HEVC }, { "hev1", C_HEVC }, { "mp4v", C_MPEG4 },
        { "jpeg", C_MJPEG }, { "mjpa", C_MJPEG }, { "png ", C_PNG }, { "gif ", C_GIF }, { "vp09", C_VP9 },
        { "av01", C_AV1 }, { "mp4a", C_AAC }, { ".mp3", C_MP3 }, { "sowt", C_PCM_S16LE },
        { "lpcm", C_PCM_S16LE }, { "twos", C_PCM_S16BE }, { "in24", C_PCM_S24BE }, { "fl32", C_PCM_F32BE },
        { "alaw", C_PCM_ALAW }, { "ulaw", C_PCM_MULAW },
    };
    *is_float = fourcc == FCC("fl32");
    for (size_t i = 0; i < sizeof map / sizeof map[0]; i++)
        if (FCC(map[i].f) == fourcc) return map[i].codec;
    return C_NONE;
}

/* Rotation in degrees (0/90/180/270) from the a, b, c, d terms of a tkhd matrix. */
static int matrix_rotation(int32_t a, int32_t b, int32_t c, int32_t d)
{
    if (a == 0 && d == 0 && b > 0 && c < 0) return 90;
    if (a < 0 && d < 0 && b == 0 && c == 0) return 180;
    if (a == 0 && d == 0 && b < 0 && c > 0) return 270;
    return 0;
}

static void mp4_trak(Buf trak, uint32_t movie_ts, uint64_t movie_dur, Stream *s)
{
    Buf b, mdia, stbl;
    uint32_t ts = 0, handler = 0, samples = 0;
    uint64_t dur = 0, stts_dur = 0, tk_dur = 0;
    int is_float = 0;

    memset(s, 0, sizeof *s);
    s->format = F_NONE;
    if (box_path(trak, "tkhd", &b) && b.n >= 4) {
        size_t m = b.p[0] == 1 ? 52 : 40;                  /* matrix offset in versions 1 / 0 */
        if (b.n >= m + 44) {
            const uint8_t *x = b.p + m;
            s->rotation = matrix_rotation((int32_t)be32(x), (int32_t)be32(x + 4), (int32_t)be32(x + 12),
                                          (int32_t)be32(x + 16));
            s->width = (int)(be32(x + 36) >> 16);          /* 16.16 fixed point */
            s->height = (int)(be32(x + 40) >> 16);
        }
        tk_dur = b.p[0] == 1 ? (b.n >= 36 ? be64(b.p + 28) : 0) : (b.n >= 24 ? be32(b.p + 20) : 0);
    }
    if (!box_path(trak, "mdia", &mdia)) return;
    if (box_path(mdia, "mdhd", &b)) box_times(b, &ts, &dur);
    if (box_path(mdia, "hdlr", &b) && b.n >= 12) handler = be32(b.p + 8);
    s->kind = handler == FCC("vide") ? K_VIDEO : handler == FCC("soun") ? K_AUDIO : K_OTHER;
    if (box_path(mdia, "minfstbl", &stbl)) {
        if (box_path(stbl, "stsd", &b) && b.n >= 16 && be32(b.p + 4) > 0) {
            const uint8_t *e = b.p + 8;                    /* first sample entry */
            size_t en = be32(e) < b.n - 8 ? be32(e) : b.n - 8;
            s->codec = mp4_codec(be32(e + 4), &is_float);
            if (s->kind == K_VIDEO && en >= 36) {
                int w = be16(e + 32), h = be16(e + 34);   /* coded size, as FFmpeg reports it */
                if (w && h) { s->width = w; s->height = h; }
            } else if (s->kind == K_AUDIO && en >= 36) {
                s->channels = be16(e + 24);
                s->bits = be16(e + 26);
                s->rate = (int)(be32(e + 32) >> 16);
            }
        }
        if (box_path(stbl, "stts", &b) && b.n >= 8)
            for (uint32_t i = 0, n = be32(b.p + 4); i < n && 16 + (size_t)i * 8 <= b.n; i++) {
                samples += be32(b.p + 8 + i * 8);
                stts_dur += (uint64_t)be32(b.p + 8 + i * 8) * be32(b.p + 12 + i * 8);
            }
    }
    if (ts && dur) s->duration = (double)dur / ts;
    else if (ts && stts_dur) s->duration = (double)stts_dur / ts;
    else if (movie_ts) s->duration = (double)(tk_dur ? tk_dur : movie_dur) / movie_ts;

    if (s->kind == K_AUDIO) {                              /* the app wants 0 size and fps */
        if (!s->rate && ts) s->rate = (int)ts;
        s->format = sample_format(s->bits, is_float);
        s->width = s->height = s->rotation = 0;
    } else {                                               /* ... and 0 channels for video */
        s->channels = s->bits = s->rate = 0;
        if (s->kind == K_VIDEO && s->duration > 0) s->fps = samples / s->duration;
        if (s->kind != K_VIDEO) s->width = s->height = s->rotation = 0;
    }
}

/* Walks the top-level boxes with reads; the moov box is loaded and parsed in memory. */
static int probe_mp4(const Src *src, Stream *st, int max)
{
    int64_t off = 0;
    int n = 0;
    while (off + 8 <= src->len) {
        uint8_t h[16];
        uint64_t size;
        int hdr = 8;
        if (src_read(src, off, h, 16) < 8) break;
        size = be32(h);
        if (size == 1) { size = be64(h + 8); hdr = 16; }
        else if (size == 0) size = (uint64_t)(src->len - off);
        if (size < (uint64_t)hdr || size > (uint64_t)(src->len - off)) break;
        if (be32(h + 4) == FCC("moov") && size <= (64u << 20)) {
            int64_t got;
            uint8_t *m = src_load(src, off + hdr, (int64_t)size - hdr, &got);
            Buf moov = { m, m ? (size_t)got : 0 }, body;
            uint32_t ts = 0, t;
            uint64_t dur = 0;
            if (box_path(moov, "mvhd", &body)) box_times(body, &ts, &dur);
            while (n < max && box_next(&moov, &t, &body))
                if (t == FCC("trak")) mp4_trak(body, ts, dur, &st[n++]);
            free(m);
            break;
        }
        off += (int64_t)size;
    }
    return n;
}

static int probe_wav(const Src *src, Stream *s)
{
    uint8_t fmt[40], h[8];
    int64_t off = 12, data = -1;
    int fmt_len = 0;
    while (off + 8 <= src->len && src_read(src, off, h, 8) == 8) {
        uint32_t id = be32(h), size = le32(h + 4);
        if (id == FCC("fmt ")) fmt_len = (int)src_read(src, off + 8, fmt, size < sizeof fmt ? size : sizeof fmt);
        if (id == FCC("data")) {
            data = size < src->len - off - 8 ? size : src->len - off - 8;   /* also streamed 0xFFFFFFFF */
            break;
        }
        off += 8 + (int64_t)size + (size & 1);
    }
    if (fmt_len < 16 || data < 0) return 0;
    int code = le16(fmt), ch = le16(fmt + 2), bits = le16(fmt + 14);
    uint32_t rate = le32(fmt + 4), byte_rate = le32(fmt + 8);
    if (code == 0xFFFE && fmt_len >= 26) code = le16(fmt + 24);   /* WAVE_FORMAT_EXTENSIBLE subformat */
    if (!byte_rate) byte_rate = rate * (uint32_t)ch * (uint32_t)bits / 8;
    memset(s, 0, sizeof *s);
    s->kind = K_AUDIO; s->channels = ch; s->rate = (int)rate; s->bits = bits;
    s->format = sample_format(bits, code == 3);
    s->duration = byte_rate ? (double)data / byte_rate : 0;
    s->codec = code == 1 ? (bits == 8 ? C_PCM_U8 : bits == 24 ? C_PCM_S24LE : bits == 32 ? C_PCM_S32LE : C_PCM_S16LE)
             : code == 3 ? (bits == 64 ? C_PCM_F64LE : C_PCM_F32LE)
             : code == 6 ? C_PCM_ALAW : code == 7 ? C_PCM_MULAW : code == 0x55 ? C_MP3 : C_NONE;
    return ch > 0 && rate > 0;
}

/* A still picture: one video stream, duration 0, frame rate 0, no bit rate. */
static int image_stream(Stream *s, int codec, int w, int h)
{
    memset(s, 0, sizeof *s);
    s->kind = K_VIDEO; s->codec = codec; s->width = w; s->height = h; s->format = F_NONE;
    return w > 0 && h > 0;
}

static int probe_jpeg(const uint8_t *p, int64_t n, Stream *s)
{
    for (int64_t i = 2; i + 4 <= n;) {
        int m = p[i + 1];
        if (p[i] != 0xFF) return 0;
        if (m == 0xFF) { i++; continue; }                                        /* fill byte */
        if (m == 0xD8 || m == 0x01 || (m >= 0xD0 && m <= 0xD7)) { i += 2; continue; }  /* no length */
        if (m == 0xD9 || m == 0xDA) return 0;                                    /* scan before SOF */
        if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC)     /* SOF0..SOF15 */
            return i + 9 <= n && image_stream(s, C_MJPEG, be16(p + i + 7), be16(p + i + 5));
        i += 2 + be16(p + i + 2);
    }
    return 0;
}

/* GIF: logical screen size; frame count and delays (1/100 s) from the block structure. */
static int probe_gif(const uint8_t *p, int64_t n, Stream *s)
{
    int64_t i = 13, frames = 0, delay = 0;
    int ok = image_stream(s, C_GIF, le16(p + 6), le16(p + 8));
    if (p[10] & 0x80) i += 3 << ((p[10] & 7) + 1);          /* global colour table */
    while (i < n && p[i] != 0x3B) {
        if (p[i] == 0x21 && i + 2 < n) {                      /* extension */
            if (p[i + 1] == 0xF9 && i + 8 <= n) {             /* graphic control: delay */
                int d = le16(p + i + 4);
                delay += d < 2 ? 10 : d;                      /* FFmpeg's gif demuxer defaults */
                if (p[i + 3] & 1) s->alpha = 1;
            }
            i += 2;
        } else if (p[i] == 0x2C && i + 10 <= n) {             /* image descriptor */
            frames++;
            i += 11 + ((p[i + 9] & 0x80) ? 3 << ((p[i + 9] & 7) + 1) : 0);
        } else break;
        while (i < n && p[i]) i += p[i] + 1;                  /* data sub-blocks */
        i++;
    }
    if (frames > 1 && delay > 0) { s->duration = delay / 100.0; s->fps = frames / s->duration; }
    return ok;
}

/* Probes length bytes (<= 0: to the end) from offset of path. Returns the stream count
 * (0: unreadable or unknown format); *bytes receives the probed length. */
static int probe_file(const char *path, int64_t offset, int64_t length, Stream *st, int max, int64_t *bytes)
{
    struct stat sb;
    uint8_t head[64], *p;
    int64_t hn, got;
    int n = 0;
    Src src;
    if (!path || offset < 0 || max <= 0 || (src.fd = open(path, O_RDONLY)) < 0) return 0;
    src.base = offset;
    src.len = fstat(src.fd, &sb) == 0 && S_ISREG(sb.st_mode) ? (int64_t)sb.st_size - offset : 0;
    if (length > 0 && (src.len <= 0 || length < src.len)) src.len = length;
    hn = src_read(&src, 0, head, sizeof head);
    if (hn >= 12 && !memcmp(head, "RIFF", 4) && !memcmp(head + 8, "WAVE", 4)) {
        n = probe_wav(&src, st);
    } else if (hn >= 26 && !memcmp(head, "\x89PNG\r\n\x1a\n", 8) && !memcmp(head + 12, "IHDR", 4)) {
        n = image_stream(st, C_PNG, (int)be32(head + 16), (int)be32(head + 20));
        st->alpha = head[25] == 4 || head[25] == 6;          /* grey+alpha or RGBA */
    } else if ((hn >= 4 && head[0] == 0xFF && head[1] == 0xD8 && head[2] == 0xFF) ||
               (hn >= 13 && (!memcmp(head, "GIF87a", 6) || !memcmp(head, "GIF89a", 6)))) {
        int64_t cap = head[0] == 'G' ? 64 << 20 : 4 << 20;   /* parsed in memory */
        p = src_load(&src, 0, src.len < cap ? src.len : cap, &got);
        n = !p ? 0 : head[0] == 'G' ? probe_gif(p, got, st) : probe_jpeg(p, got, st);
        free(p);
    } else if (hn >= 8) {
        uint32_t t = be32(head + 4);
        if (t == FCC("ftyp") || t == FCC("moov") || t == FCC("mdat") || t == FCC("free") || t == FCC("wide") ||
            t == FCC("skip"))
            n = probe_mp4(&src, st, max);
    }
    close(src.fd);
    for (int i = 0; i < n; i++)                               /* animations (GIF) report none */
        st[i].bitrate = st[i].duration > 0 && st[i].codec != C_GIF ? (int64_t)(src.len * 8 / st[i].duration) : 0;
    if (bytes) *bytes = src.len;
    return n;
}

/* ---------------------------------------------------------------- MP4 writer */

typedef struct { uint8_t *p; size_t n, cap; int err; } WBuf;

static void put(WBuf *b, const void *d, size_t n)                /* d NULL: n zero bytes */
{
    if (b->err) return;
    if (b->n + n > b->cap) {
        size_t cap = b->cap ? b->cap : 4096;
        while (cap < b->n + n) cap *= 2;
        uint8_t *q = realloc(b->p, cap);
        if (!q) { b->err = 1; return; }
        b->p = q; b->cap = cap;
    }
    if (d) memcpy(b->p + b->n, d, n); else memset(b->p + b->n, 0, n);
    b->n += n;
}
static void set32(WBuf *b, size_t at, uint32_t v)
{
    for (int i = 0; i < 4 && !b->err; i++) b->p[at + i] = (uint8_t)(v >> (24 - 8 * i));
}
static void put32(WBuf *b, uint32_t v) { put(b, "\0\0\0\0", 4); set32(b, b->n - 4, v); }
static void put16(WBuf *b, unsigned v) { uint8_t x[2] = { (uint8_t)(v >> 8), (uint8_t)v }; put(b, x, 2); }
static void zeros(WBuf *b, size_t n) { put(b, NULL, n); }
static size_t box_open(WBuf *b, const char *type) { size_t at = b->n; put32(b, 0); put(b, type, 4); return at; }
static size_t full_open(WBuf *b, const char *type, uint32_t vflags) { size_t at = box_open(b, type); put32(b, vflags); return at; }
static void box_close(WBuf *b, size_t at) { set32(b, at, (uint32_t)(b->n - at)); }
static void put_matrix(WBuf *b)
{
    static const uint32_t m[9] = { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 };
    for (int i = 0; i < 9; i++) put32(b, m[i]);
}

typedef struct {
    int id, video, width, height, channels, rate;
    uint32_t timescale, duration, samples, delta, sample_size, movie_duration;
    size_t stco_at;                                        /* where the chunk offset goes */
} Track;

static void write_trak(WBuf *b, Track *t)
{
    size_t trak = box_open(b, "trak"), at, mdia, minf, stbl, stsd, dref;
    at = full_open(b, "tkhd", 3);                          /* enabled, in movie */
    put32(b, 0); put32(b, 0); put32(b, (uint32_t)t->id); put32(b, 0); put32(b, t->movie_duration);
    zeros(b, 12); put16(b, t->video ? 0 : 0x100); put16(b, 0);   /* reserved, layer, group; volume */
    put_matrix(b); put32(b, (uint32_t)t->width << 16); put32(b, (uint32_t)t->height << 16);
    box_close(b, at);
    mdia = box_open(b, "mdia");
    at = full_open(b, "mdhd", 0);
    put32(b, 0); put32(b, 0); put32(b, t->timescale); put32(b, t->duration); put16(b, 0x55C4); put16(b, 0);
    box_close(b, at);
    at = full_open(b, "hdlr", 0);
    put32(b, 0); put(b, t->video ? "vide" : "soun", 4); zeros(b, 12);
    put(b, t->video ? "VideoHandler" : "SoundHandler", 13);
    box_close(b, at);
    minf = box_open(b, "minf");
    at = t->video ? full_open(b, "vmhd", 1) : full_open(b, "smhd", 0);
    zeros(b, t->video ? 8 : 4);
    box_close(b, at);
    at = box_open(b, "dinf");
    dref = full_open(b, "dref", 0);
    put32(b, 1); box_close(b, full_open(b, "url ", 1));    /* data in this file */
    box_close(b, dref); box_close(b, at);
    stbl = box_open(b, "stbl");
    stsd = full_open(b, "stsd", 0);
    put32(b, 1);
    at = box_open(b, t->video ? "avc1" : "mp4a");
    zeros(b, 6); put16(b, 1);                              /* reserved, data_reference_index */
    if (t->video) {
        zeros(b, 16); put16(b, (unsigned)t->width); put16(b, (unsigned)t->height);
        put32(b, 0x00480000); put32(b, 0x00480000); put32(b, 0); put16(b, 1);   /* 72 dpi, 1 frame */
        zeros(b, 32); put16(b, 0x18); put16(b, 0xFFFF);    /* compressor name, depth, -1 */
    } else {
        zeros(b, 8); put16(b, (unsigned)t->channels); put16(b, 16); put32(b, 0); put32(b, (uint32_t)t->rate << 16);
    }
    box_close(b, at); box_close(b, stsd);
    /* one stts entry, all samples in one chunk (stsc), fixed sample size, one chunk offset */
    at = full_open(b, "stts", 0); put32(b, t->samples ? 1 : 0);
    if (t->samples) { put32(b, t->samples); put32(b, t->delta); }
    box_close(b, at);
    at = full_open(b, "stsc", 0); put32(b, t->samples ? 1 : 0);
    if (t->samples) { put32(b, 1); put32(b, t->samples); put32(b, 1); }
    box_close(b, at);
    at = full_open(b, "stsz", 0); put32(b, t->sample_size); put32(b, t->samples); box_close(b, at);
    at = full_open(b, "stco", 0); put32(b, t->samples ? 1 : 0);
    t->stco_at = b->n;                                     /* patched once mdat's place is known */
    if (t->samples) put32(b, 0);
    box_close(b, at);
    box_close(b, stbl); box_close(b, minf); box_close(b, mdia); box_close(b, trak);
}

/* Writes path as a small MP4: ftyp, moov (mvhd with timescale 1000 and duration length,
 * a video trak when mask & 1, an audio trak when mask & 2) and an mdat holding 4 bytes
 * per video frame (its colour) and 2 bytes per audio packet of 1024 samples.
 * Returns 0, or -1 if it can't be written. */
static int write_mp4(const char *path, const Settings *s, int64_t start, int64_t length, int64_t frames, int mask)
{
    WBuf b = { 0 };
    Track tr[2];
    int nt = 0, fps = settings_fps(s), ok;
    uint32_t len = (uint32_t)(length <= 0 ? 0 : length < 0xFFFFFFFFLL ? length : 0xFFFFFFFFLL);
    size_t at, moov;
    FILE *f;

    memset(tr, 0, sizeof tr);
    if (mask & 1) {
        Track *t = &tr[nt++];
        t->video = 1; t->width = s->width; t->height = s->height; t->timescale = 1000; t->duration = len;
        t->samples = (uint32_t)frames; t->delta = (uint32_t)(1000 / fps); t->sample_size = 4;
    }
    if (mask & 2) {
        Track *t = &tr[nt++];
        t->channels = s->channels > 0 ? s->channels : 1;
        t->rate = s->rate > 0 ? s->rate : 44100;
        t->timescale = (uint32_t)t->rate;
        t->duration = (uint32_t)((uint64_t)len * (uint64_t)t->rate / 1000);
        t->samples = (t->duration + 1023) / 1024; t->delta = 1024; t->sample_size = 2;
    }
    at = box_open(&b, "ftyp");
    put(&b, "isom", 4); put32(&b, 0x200); put(&b, "isomiso2avc1mp41", 16);
    box_close(&b, at);
    moov = box_open(&b, "moov");
    at = full_open(&b, "mvhd", 0);
    put32(&b, 0); put32(&b, 0); put32(&b, 1000); put32(&b, len);
    put32(&b, 0x10000); put16(&b, 0x100); zeros(&b, 10); put_matrix(&b); zeros(&b, 24);   /* rate, volume */
    put32(&b, (uint32_t)nt + 1);                           /* next track id */
    box_close(&b, at);
    for (int i = 0; i < nt; i++) { tr[i].id = i + 1; tr[i].movie_duration = len; write_trak(&b, &tr[i]); }
    box_close(&b, moov);
    at = box_open(&b, "mdat");
    for (int i = 0; i < nt; i++) {
        if (tr[i].samples) set32(&b, tr[i].stco_at, (uint32_t)b.n);
        for (uint32_t k = 0; k < tr[i].samples; k++) {
            if (tr[i].video) put32(&b, colour_at(start + (int64_t)k * 1000 / fps));
            else put16(&b, (unsigned)(int)(sine(k * 0.3) * 32767) & 0xFFFF);
        }
    }
    box_close(&b, at);
    f = !b.err && path ? fopen(path, "wb") : NULL;
    ok = f != NULL;
    if (f) {
        ok = fwrite(b.p, 1, b.n, f) == b.n;
        ok = fclose(f) == 0 && ok;
    }
    free(b.p);
    return ok ? 0 : -1;
}

/* ---------------------------------------------------------------- JNI entries */

#define FN(ret, cls, name) JNIEXPORT ret JNICALL Java_com_solsabex_app2_core_##cls##_##name
#define UNUSED (void)env; (void)thiz
#define DELETE(cls, tag) FN(void, cls, delete)(JNIEnv *env, jobject thiz, jlong h) { UNUSED; obj_free(h, tag); }
/* Function bodies: make a record and run init on it (o); run stmt on the live record h (o). */
#define NEW(T, tag, init) { T *o = obj_new(sizeof(T), tag); UNUSED; if (o) { init; } return H(o); }
#define SET(T, tag, stmt) { T *o = obj_get(h, tag); UNUSED; if (o) { stmt; } }

/* Bitmap.createBitmap(w, h, ARGB_8888) then eraseColor(colour). NULL, with the
 * exception left pending, when any step fails. */
static jobject make_bitmap(JNIEnv *env, int w, int h, uint32_t colour)
{
    jclass bc = NULL, cc = NULL;
    jobject cfg = NULL, bmp = NULL;
    jfieldID fid;
    jmethodID create, erase;
    if (!(bc = (*env)->FindClass(env, "android/graphics/Bitmap"))) goto out;
    if (!(cc = (*env)->FindClass(env, "android/graphics/Bitmap$Config"))) goto out;
    if (!(fid = (*env)->GetStaticFieldID(env, cc, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"))) goto out;
    if (!(cfg = (*env)->GetStaticObjectField(env, cc, fid))) goto out;
    create = (*env)->GetStaticMethodID(env, bc, "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    if (!create) goto out;
    bmp = (*env)->CallStaticObjectMethod(env, bc, create, (jint)w, (jint)h, cfg);
    if (!bmp || (*env)->ExceptionCheck(env)) goto out;
    if (!(erase = (*env)->GetMethodID(env, bc, "eraseColor", "(I)V"))) goto out;
    (*env)->CallVoidMethod(env, bmp, erase, (jint)(int32_t)colour);
out:
    if ((*env)->ExceptionCheck(env) && bmp) { (*env)->DeleteLocalRef(env, bmp); bmp = NULL; }
    if (cfg) (*env)->DeleteLocalRef(env, cfg);
    if (cc) (*env)->DeleteLocalRef(env, cc);
    if (bc) (*env)->DeleteLocalRef(env, bc);
    return bmp;
}

/* The Java Bitmap of an IhsBitmap: made in its colour on first use, then the same one (with its
 * pixels) on every call, as the engine's bitmaps are. NULL when it can't be made. */
static jobject bitmap_java(JNIEnv *env, Bitmap *b)
{
    jobject bmp;
    if (!b->bmp && b->width && b->height && (bmp = make_bitmap(env, b->width, b->height, b->colour)) != NULL) {
        b->bmp = (*env)->NewGlobalRef(env, bmp);
        (*env)->DeleteLocalRef(env, bmp);
    }
    return b->bmp;
}

/* ------------------------------------------- effect callbacks (EngineEffects) */

/* The effects' Apply callbacks are called through com.solsabex.app2.core.EngineEffects
 * (stubs/java), this stand-in's Java half: it reads the effect tracks from the project's JSON,
 * keeps the Apply objects of one Render or Renderer, calls them for a frame and draws their
 * pictures. Its exceptions are cleared here: a frame is made without them. */
#define EFFECTS "com/solsabex/app2/core/EngineEffects"

static void clear_exception(JNIEnv *env) { if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env); }

/* A global ref to a new EngineEffects for the project's tracks and a frame size, or NULL. */
static jobject effects_new(JNIEnv *env, const Project *p, int w, int h)
{
    jclass c = (*env)->FindClass(env, EFFECTS);
    jmethodID m = c ? (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;II)V") : NULL;
    jstring json = m && p->json ? (*env)->NewStringUTF(env, p->json) : NULL;
    jobject o = json ? (*env)->NewObject(env, c, m, json, (jint)w, (jint)h) : NULL, g = NULL;
    if (o && !(*env)->ExceptionCheck(env)) g = (*env)->NewGlobalRef(env, o);
    clear_exception(env);
    if (o) (*env)->DeleteLocalRef(env, o);
    if (json) (*env)->DeleteLocalRef(env, json);
    if (c) (*env)->DeleteLocalRef(env, c);
    return g;
}

/* The render ends: its Apply objects are released or closed, and the ref dropped. */
static void effects_release(JNIEnv *env, jobject *effects)
{
    jclass c;
    jmethodID m;
    if (!*effects) return;
    if ((c = (*env)->GetObjectClass(env, *effects)) && (m = (*env)->GetMethodID(env, c, "release", "()V")))
        (*env)->CallVoidMethod(env, *effects, m);
    clear_exception(env);
    if (c) (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteGlobalRef(env, *effects);
    *effects = NULL;
}

/* The picture of a frame at pos filled with colour, with the callbacks of the effects active
 * there run on it (a local ref), or NULL when no effect with a callback is active. */
static jobject effects_frame(JNIEnv *env, jobject effects, jobject ctx, int64_t pos, uint32_t colour)
{
    jclass c;
    jmethodID m;
    jobject pic = NULL;
    if (!effects) return NULL;
    if ((c = (*env)->GetObjectClass(env, effects)) &&
        (m = (*env)->GetMethodID(env, c, "frame", "(Landroid/content/Context;JI)Landroid/graphics/Bitmap;")))
        pic = (*env)->CallObjectMethod(env, effects, m, ctx, (jlong)pos, (jint)colour);
    if ((*env)->ExceptionCheck(env) && pic) { (*env)->DeleteLocalRef(env, pic); pic = NULL; }
    clear_exception(env);
    if (c) (*env)->DeleteLocalRef(env, c);
    return pic;
}

/* Runs the effects on a new frame f of a Render: it keeps their picture. */
static void frame_effects(JNIEnv *env, Render *r, jobject ctx, Frame *f)
{
    jobject pic = effects_frame(env, r->effects, ctx, f->pos, colour_at(f->pos));
    if (!pic) return;
    f->pic = (*env)->NewGlobalRef(env, pic);
    (*env)->DeleteLocalRef(env, pic);
}

/* EngineEffects.picture(handle): the Java Bitmap of an IhsBitmap handle that an Apply returns. */
FN(jobject, EngineEffects, picture)(JNIEnv *env, jclass cls, jlong h)
{
    Bitmap *b = obj_get(h, T_BITMAP);
    (void)cls;
    return b && bitmap_java(env, b) ? (*env)->NewLocalRef(env, b->bmp) : NULL;
}

/* Settings */
FN(jlong, Settings, create)(JNIEnv *env, jobject thiz) { UNUSED; return H(obj_new(sizeof(Settings), T_SETTINGS)); }
DELETE(Settings, T_SETTINGS)
#define SETTER(name, type, field) FN(void, Settings, name)(JNIEnv *env, jobject thiz, jlong h, type v) \
    SET(Settings, T_SETTINGS, o->field = v)
SETTER(setVideoBitrate, jlong, vbitrate)
SETTER(setAudioBitrate, jlong, abitrate)
SETTER(setAudioChannels, jint, channels)
SETTER(setSampleRate, jint, rate)
SETTER(setSampleBits, jint, bits)
SETTER(setWidth, jint, width)
SETTER(setHeight, jint, height)
SETTER(setFps, jint, fps)

/* RenderPass */
FN(jlong, RenderPass, create)(JNIEnv *env, jobject thiz, jint flags) NEW(Pass, T_PASS, o->flags = flags)
DELETE(RenderPass, T_PASS)
FN(void, RenderPass, layer)(JNIEnv *env, jobject thiz, jlong h, jint v) SET(Pass, T_PASS, o->layer = v)
FN(void, RenderPass, flags)(JNIEnv *env, jobject thiz, jlong h, jint v) SET(Pass, T_PASS, o->flags = v)
FN(void, RenderPass, setPos)(JNIEnv *env, jobject thiz, jlong h, jlong external, jdouble position)
    SET(Pass, T_PASS, o->pos = external + (int64_t)(position * 1000))
FN(void, RenderPass, cancel)(JNIEnv *env, jobject thiz, jlong h, jboolean force)
    SET(Pass, T_PASS, o->cancelled = 1; o->force = force != 0)

/* Frame */
FN(jlong, Frame, create)(JNIEnv *env, jobject thiz) NEW(Frame, T_FRAME, frame_set(o, 0, 0, 0, 0, 0, 0))
FN(void, Frame, delete)(JNIEnv *env, jobject thiz, jlong h)
{
    Frame *f = obj_find(h, T_FRAME, 1);
    (void)thiz;
    if (!f) return;
    if (f->pic) (*env)->DeleteGlobalRef(env, f->pic);
    f->tag = 0;
    free(f);
}
#define FRAME_GET(ret, name, expr) FN(ret, Frame, name)(JNIEnv *env, jobject thiz, jlong h) \
    { Frame *f = obj_get(h, T_FRAME); UNUSED; return f ? (ret)(expr) : 0; }
FRAME_GET(jlong, creator, f->creator)
FRAME_GET(jdouble, position, f->pos)
FRAME_GET(jdouble, duration, f->dur)
FRAME_GET(jint, width, f->width)
FRAME_GET(jint, height, f->height)
FRAME_GET(jint, flags, f->flags)
FRAME_GET(jboolean, hasAlpha, f->alpha != 0)
FRAME_GET(jdouble, getAlpha, f->tr[0])
FRAME_GET(jdouble, getAngle, f->tr[1])
FRAME_GET(jdouble, getDistH, f->tr[2])
FRAME_GET(jdouble, getDistV, f->tr[3])
FRAME_GET(jdouble, getMoveH, f->tr[4])
FRAME_GET(jdouble, getMoveV, f->tr[5])
FRAME_GET(jdouble, getZoomH, f->tr[6])
FRAME_GET(jdouble, getZoomV, f->tr[7])
FRAME_GET(jdouble, getSkewH, f->tr[8])
FRAME_GET(jdouble, getSkewV, f->tr[9])

/* Fills the array (at most `type` values when 0 < type < its length) with the waveform. */
FN(void, Frame, samplify)(JNIEnv *env, jobject thiz, jlong h, jfloatArray data, jint type, jlong sample_ref, jlong motion_ref)
{
    Frame *f = obj_get(h, T_FRAME);
    jsize n;
    float *v;
    (void)thiz; (void)sample_ref; (void)motion_ref;
    if (!f || !data) return;
    n = (*env)->GetArrayLength(env, data);
    if (type > 0 && type < n) n = type;
    if (n <= 0 || !(v = malloc((size_t)n * sizeof *v))) return;
    samplify_values(f, v, n);
    (*env)->SetFloatArrayRegion(env, data, 0, n, v);
    free(v);
}

/* IhsBitmap */
FN(jlong, IhsBitmap, create)(JNIEnv *env, jobject thiz, jint w, jint h, jboolean alpha)
    NEW(Bitmap, T_BITMAP, o->width = w > 0 ? w : 0; o->height = h > 0 ? h : 0; o->alpha = alpha != 0; o->colour = colour_at(0))
FN(void, IhsBitmap, delete)(JNIEnv *env, jobject thiz, jlong h)
{
    Bitmap *b = obj_find(h, T_BITMAP, 1);
    (void)thiz;
    if (!b) return;
    if (b->bmp) (*env)->DeleteGlobalRef(env, b->bmp);
    b->tag = 0;
    free(b);
}
FN(jobject, IhsBitmap, native_1)(JNIEnv *env, jobject thiz, jlong h)       /* Java name: native_ */
{
    Bitmap *b = obj_get(h, T_BITMAP);
    (void)thiz;
    return b && bitmap_java(env, b) ? (*env)->NewLocalRef(env, b->bmp) : NULL;
}

/* Scaler */
FN(jlong, Scaler, create)(JNIEnv *env, jobject thiz) { UNUSED; return H(obj_new(sizeof(Scaler), T_SCALER)); }
DELETE(Scaler, T_SCALER)
FN(jboolean, Scaler, scale)(JNIEnv *env, jobject thiz, jlong h, jlong src, jlong dst)
{
    Scaler *s = obj_get(h, T_SCALER);
    Frame *f = obj_get(src, T_FRAME);
    Bitmap *b = obj_get(dst, T_BITMAP);
    jobject bmp;
    jclass c;
    jmethodID m;
    UNUSED;
    if (!s || !f || !b) return JNI_FALSE;
    b->pos = f->pos; b->colour = colour_at(f->pos); s->scaled++;
    /* A bitmap already handed out gets the new fill; the effects' picture is drawn over it */
    if ((b->bmp || f->pic) && (bmp = bitmap_java(env, b)) != NULL) {
        if ((c = (*env)->FindClass(env, "android/graphics/Bitmap")) && (m = (*env)->GetMethodID(env, c, "eraseColor", "(I)V")))
            (*env)->CallVoidMethod(env, bmp, m, (jint)b->colour);
        clear_exception(env);
        if (c) (*env)->DeleteLocalRef(env, c);
        if (f->pic && (c = (*env)->FindClass(env, EFFECTS)) != NULL) {
            if ((m = (*env)->GetStaticMethodID(env, c, "draw", "(Landroid/graphics/Bitmap;Landroid/graphics/Bitmap;)V")))
                (*env)->CallStaticVoidMethod(env, c, m, f->pic, bmp);
            (*env)->DeleteLocalRef(env, c);
        }
        clear_exception(env);
    }
    return JNI_TRUE;
}

/* Media */
FN(jlong, Media_00024Companion, openFFMPEG)(JNIEnv *env, jobject thiz, jstring name, jlong offset, jlong size, jstring ext)
{
    Stream st[MAX_STREAMS];
    int64_t bytes = 0;
    int n;
    const char *path;
    Media *m;
    (void)thiz; (void)ext;                                 /* the format comes from the header */
    if (!name || !(path = (*env)->GetStringUTFChars(env, name, NULL))) return 0;
    n = probe_file(path, offset, size, st, MAX_STREAMS, &bytes);
    (*env)->ReleaseStringUTFChars(env, name, path);
    if (n <= 0 || !(m = obj_new(sizeof(Media), T_MEDIA))) return 0;
    m->count = n; m->bytes = bytes;
    memcpy(m->s, st, (size_t)n * sizeof *st);
    return H(m);
}
static const Stream *media_stream(jlong h, jint i)
{
    Media *m = obj_get(h, T_MEDIA);
    return m && i >= 0 && i < m->count ? &m->s[i] : NULL;
}
DELETE(Media, T_MEDIA)
FN(jint, Media, numStreams)(JNIEnv *env, jobject thiz, jlong h) { Media *m = obj_get(h, T_MEDIA); UNUSED; return m ? m->count : 0; }
#define MEDIA_GET(ret, name, expr) FN(ret, Media, name)(JNIEnv *env, jobject thiz, jlong h, jint i) \
    { const Stream *s = media_stream(h, i); UNUSED; return s ? (ret)(expr) : 0; }
MEDIA_GET(jboolean, initialize, 1)
MEDIA_GET(jboolean, isVideo, s->kind == K_VIDEO)
MEDIA_GET(jboolean, isAudio, s->kind == K_AUDIO)
MEDIA_GET(jint, codecId, s->codec)
MEDIA_GET(jint, width, s->width)
MEDIA_GET(jint, height, s->height)
MEDIA_GET(jdouble, frameRate, s->fps)
MEDIA_GET(jlong, bitRate, s->bitrate)
MEDIA_GET(jdouble, duration, s->duration)
MEDIA_GET(jint, rotation, s->rotation)
MEDIA_GET(jint, format, s->format)
MEDIA_GET(jint, sampleBits, s->bits)
MEDIA_GET(jint, sampleRate, s->rate)
MEDIA_GET(jint, channels, s->channels)

/* MediaReader */
FN(jlong, MediaReader, create)(JNIEnv *env, jobject thiz, jlong media, jint stream, jboolean copy_alt, jboolean floating)
{
    const Stream *s = media_stream(media, stream);
    Reader *r;
    UNUSED;
    if (!s || !(r = obj_new(sizeof(Reader), T_READER))) return 0;
    r->media = media; r->stream = stream; r->s = *s;
    r->copy_alt = copy_alt != 0; r->floating = floating != 0;
    return H(r);
}
DELETE(MediaReader, T_READER)
/* A frame of the stream's size at `time` ms: the dst frame when given, else a new one. */
FN(jlong, MediaReader, read)(JNIEnv *env, jobject thiz, jlong h, jdouble time, jlong dst)
{
    Reader *r = obj_get(h, T_READER);
    Frame *f;
    int64_t dur;
    UNUSED;
    if (!r || !(time >= 0)) return 0;
    if (!(r->s.kind == K_VIDEO && r->s.fps <= 0 && r->s.duration <= 0) && time > r->s.duration * 1000)
        return 0;                                          /* past the end (still images: never) */
    if (dst ? !(f = obj_get(dst, T_FRAME)) : !(f = obj_new(sizeof(Frame), T_FRAME))) return 0;
    if (r->s.kind == K_AUDIO) dur = r->s.rate > 0 ? 1024 * 1000 / r->s.rate : 20;   /* one packet */
    else dur = r->s.fps > 0 ? (int64_t)(1000 / r->s.fps) : 40;
    frame_set(f, r->s.width, r->s.height, (int64_t)time, dur > 0 ? dur : 1, h, 0);
    f->alpha = r->s.alpha;
    return H(f);
}

/* Render */
FN(jlong, Render, create)(JNIEnv *env, jobject thiz, jobject ctx, jlong parent, jlong project, jlong settings, jint flags, jint engine)
{
    Render *r;
    Project *p = obj_get(project, T_PROJECT);
    Settings *s = obj_get(settings, T_SETTINGS);
    (void)ctx; (void)thiz;
    if (!p || !s || !(r = obj_new(sizeof(Render), T_RENDER))) return 0;
    r->project = project; r->settings = settings; r->parent = parent; r->flags = flags; r->engine = engine;
    r->effects = effects_new(env, p, s->width, s->height);
    return H(r);
}
FN(void, Render, delete)(JNIEnv *env, jobject thiz, jlong h)
{
    Render *r = obj_find(h, T_RENDER, 1);
    (void)thiz;
    if (!r) return;
    effects_release(env, &r->effects);
    r->tag = 0;
    free(r);
}

/* A new frame of the settings' size at the pass position, clamped to [0, project duration], with
 * the callbacks of the effects active there run on it. */
static jlong render_frame(JNIEnv *env, jlong h, jlong hpass, jobject ctx)
{
    Render *r = obj_get(h, T_RENDER);
    Pass *p = obj_get(hpass, T_PASS);
    Project *pr;
    Settings *s;
    Frame *f;
    if (!r || !p || !(pr = obj_get(r->project, T_PROJECT)) || !(s = obj_get(r->settings, T_SETTINGS))) return 0;
    if (!(f = obj_new(sizeof(Frame), T_FRAME))) return 0;
    frame_set(f, s->width, s->height, p->pos < 0 ? 0 : p->pos > pr->duration ? pr->duration : p->pos,
              1000 / settings_fps(s), h, p->flags);
    frame_effects(env, r, ctx, f);
    return H(f);
}
FN(jlong, Render, render)(JNIEnv *env, jobject thiz, jlong h, jlong pass, jobject ctx) { (void)thiz; return render_frame(env, h, pass, ctx); }
/* The effect's own transform stays neutral: its parameter fragment adds it to the preview. */
FN(jlong, Render, effect)(JNIEnv *env, jobject thiz, jlong h, jlong pass, jlong ref, jobject ctx)
    { (void)ref; (void)thiz; return render_frame(env, h, pass, ctx); }
FN(void, Render, before)(JNIEnv *env, jobject thiz, jlong h, jlong pass) SET(Render, T_RENDER, if (obj_get(pass, T_PASS)) o->before = pass)
FN(void, Render, after)(JNIEnv *env, jobject thiz, jlong h, jlong pass) SET(Render, T_RENDER, if (obj_get(pass, T_PASS)) o->after = pass)
FN(jlong, Render, search)(JNIEnv *env, jobject thiz, jlong h, jlong pass)
{
    Render *r = obj_get(h, T_RENDER);
    Pass *p = obj_get(pass, T_PASS);
    Project *pr;
    UNUSED;
    if (!r || !p || !(pr = obj_get(r->project, T_PROJECT))) return 0;
    return p->pos > pr->duration ? -1 : p->pos;
}

/* Renderer */
FN(jlong, Renderer, create)(JNIEnv *env, jobject thiz, jlong hrender, jstring dst, jlong start, jlong length, jint mask)
{
    Render *r = obj_get(hrender, T_RENDER);
    Settings *s = r ? obj_get(r->settings, T_SETTINGS) : NULL;
    Renderer *o;
    Project *p;
    const char *path;
    (void)thiz;
    if (!s || !dst || !(o = obj_new(sizeof(Renderer), T_RENDERER))) return 0;
    o->s = *s; o->start = start; o->length = length > 0 ? length : 0; o->mask = mask;
    if ((path = (*env)->GetStringUTFChars(env, dst, NULL)) != NULL) {
        o->path = strdup(path);
        (*env)->ReleaseStringUTFChars(env, dst, path);
    }
    if (!o->path) { obj_free(H(o), T_RENDERER); return 0; }
    if ((p = obj_get(r->project, T_PROJECT)) != NULL) o->effects = effects_new(env, p, s->width, s->height);
    return H(o);
}
FN(void, Renderer, delete)(JNIEnv *env, jobject thiz, jlong h)
{
    Renderer *o = obj_find(h, T_RENDERER, 1);
    (void)thiz;
    if (!o) return;
    if (o->watermark) (*env)->DeleteGlobalRef(env, o->watermark);
    effects_release(env, &o->effects);
    free(o->path);
    o->tag = 0;
    free(o);
}
FN(void, Renderer, cancel)(JNIEnv *env, jobject thiz, jlong h) SET(Renderer, T_RENDERER, o->cancelled = 1)

/* ProjectWatermark.apply(context, bitmap) on the frame's picture pic, or when NULL on a mutable
 * bitmap of the settings' size in the frame colour; the watermark object is made once per
 * Renderer. 0, or -1 on any failure (the exception is cleared). The class is looked up in this
 * thread on every call. */
static int apply_watermark(JNIEnv *env, Renderer *o, jobject ctx, uint32_t colour, jobject pic)
{
    jclass wc = (*env)->FindClass(env, "com/solsabex/app2/project/ProjectWatermark");
    jobject bmp = NULL, res = NULL, w;
    jmethodID m;
    int ok = 0;
    if (!wc) goto out;
    if (!o->watermark) {
        if (!(m = (*env)->GetMethodID(env, wc, "<init>", "()V")) || !(w = (*env)->NewObject(env, wc, m))) goto out;
        o->watermark = (*env)->ExceptionCheck(env) ? NULL : (*env)->NewGlobalRef(env, w);
        (*env)->DeleteLocalRef(env, w);
        if (!o->watermark) goto out;
    }
    m = (*env)->GetMethodID(env, wc, "apply", "(Landroid/content/Context;Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;");
    if (!m || !(bmp = pic ? (*env)->NewLocalRef(env, pic) : make_bitmap(env, o->s.width, o->s.height, colour))) goto out;
    res = (*env)->CallObjectMethod(env, o->watermark, m, ctx, bmp);
    ok = res != NULL && !(*env)->ExceptionCheck(env);
out:
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (res) (*env)->DeleteLocalRef(env, res);
    if (bmp) (*env)->DeleteLocalRef(env, bmp);
    if (wc) (*env)->DeleteLocalRef(env, wc);
    return ok ? 0 : -1;
}

/* Renders one frame (1000/fps ms) per call and returns the amount rendered so far, capped
 * at length; at length the output MP4 is written. A video frame gets the callbacks of the
 * effects active at its position, then the watermark. -1: the file can't be written,
 * -2: cancelled, -3: the watermark could not be applied. */
FN(jlong, Renderer, render)(JNIEnv *env, jobject thiz, jlong h, jobject ctx)
{
    Renderer *o = obj_get(h, T_RENDERER);
    int fps, failed = 0;
    int64_t done, pos;
    jobject pic;
    (void)thiz;
    if (!o) return -1;
    if (o->cancelled) return -2;
    if (o->done) return o->length;
    fps = settings_fps(&o->s);
    pos = o->start + o->frames * 1000 / fps;
    if (o->mask & 1) {                                     /* video */
        pic = effects_frame(env, o->effects, ctx, pos, colour_at(pos));
        if (!(o->mask & 0x4000))                           /* without the no-watermark bit */
            failed = apply_watermark(env, o, ctx, colour_at(pos), pic) != 0;
        if (pic) (*env)->DeleteLocalRef(env, pic);
        if (failed) return -3;
    }
    done = ++o->frames * 1000 / fps;
    if (done < o->length) return done;
    if (write_mp4(o->path, &o->s, o->start, o->length, o->frames, o->mask) != 0) return -1;
    o->done = 1;
    return o->length;
}

/* Project: the Kotlin class com.solsabex.app2.core.Project (instance methods); json is the
 * project's data (the JSON that save writes), kept for the effect callbacks. */
FN(jlong, Project, nativeCreate)(JNIEnv *env, jobject thiz, jlong duration_ms, jstring json)
{
    Project *o;
    const char *text;
    (void)thiz;
    if (!(o = obj_new(sizeof(Project), T_PROJECT))) return 0;
    o->duration = duration_ms > 0 ? duration_ms : 0;
    if (json && (text = (*env)->GetStringUTFChars(env, json, NULL)) != NULL) {
        o->json = strdup(text);
        (*env)->ReleaseStringUTFChars(env, json, text);
    }
    return H(o);
}
FN(void, Project, nativeDelete)(JNIEnv *env, jobject thiz, jlong h)
{
    Project *o = obj_find(h, T_PROJECT, 1);
    UNUSED;
    if (!o) return;
    free(o->json);
    o->tag = 0;
    free(o);
}

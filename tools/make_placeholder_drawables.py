#!/usr/bin/env python3
"""Writes the placeholder PNG drawables the code references (src/main/res/drawable):
one solid shape each, in colours that tell them apart. Run from the project root."""
import os
import struct
import zlib

OUT = os.path.join("src", "main", "res", "drawable")


def inside(shape, x, y, n):
    c = (n - 1) / 2.0
    dx, dy = x - c, y - c
    r = n / 2.0
    if shape == "rect":
        return True
    if shape == "disk":
        return dx * dx + dy * dy <= r * r
    if shape == "ring":
        return (r - n / 6.0) ** 2 <= dx * dx + dy * dy <= r * r
    if shape == "diamond":
        return abs(dx) + abs(dy) <= r
    if shape == "up":
        return y >= n / 6.0 and abs(dx) <= (y - n / 6.0) * 0.6
    if shape == "down":
        return y <= n * 5 / 6.0 and abs(dx) <= (n * 5 / 6.0 - y) * 0.6
    if shape == "cross":
        return abs(dx - dy) <= n / 8.0 or abs(dx + dy) <= n / 8.0
    raise ValueError(shape)


def png(path, w, h, shape, rgb):
    rows = b""
    for y in range(h):
        row = b"\x00"
        for x in range(w):
            on = inside(shape, x, y, w)
            row += bytes(rgb) + (b"\xff" if on else b"\x00")
        rows += row
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
    with open(path, "wb") as f:
        f.write(data)


def rgb(hexstr):
    return tuple(int(hexstr[i:i + 2], 16) for i in (0, 2, 4))


# name: (width, height, shape, colour)
DRAWABLES = {
    # widget backgrounds (WidgetLook) and view backgrounds: the colour their name says
    "blue_background": (8, 8, "rect", "1565C0"),
    "dark_blue_background": (8, 8, "rect", "0D2A5C"),
    "light_blue_background": (8, 8, "rect", "64B5F6"),
    "grey_background": (8, 8, "rect", "808080"),
    "dark_grey_background": (8, 8, "rect", "404040"),
    "orange_background": (8, 8, "rect", "FFA500"),
    "red_background": (8, 8, "rect", "C62828"),
    "black_background": (8, 8, "rect", "000000"),
    "black_text_background": (8, 8, "rect", "000000"),
    "highlight_text_background": (8, 8, "rect", "3949AB"),
    "row_item_background": (8, 8, "rect", "FFFFFF"),
    "path_background": (8, 8, "rect", "0B1A3A"),
    "open_map": (48, 32, "rect", "2E7D32"),
    # icons
    "ic_clear_24dp": (24, 24, "cross", "FFFFFF"),
    "ic_gps_fixed_white_24dp": (24, 24, "disk", "43A047"),
    "ic_gps_off_white_24dp": (24, 24, "ring", "9E9E9E"),
    "ic_map_black_24dp": (24, 24, "rect", "33691E"),
    "ic_satellite_black_24dp": (24, 24, "diamond", "6D4C41"),
    "ic_moon_filled_black_24dp": (24, 24, "disk", "9E9E9E"),
    "ic_wb_sunny_black_24dp": (24, 24, "disk", "FFB300"),
    "ic_now_white_24dp": (24, 24, "disk", "FFFFFF"),
    "ic_now_yellow_24dp": (24, 24, "disk", "FFEB3B"),
    "ic_search_black_24dp": (24, 24, "ring", "424242"),
    "ic_star_border_24dp": (24, 24, "ring", "FFC107"),
    "ic_star_filled_24dp": (24, 24, "disk", "FFC107"),
    # sun and moon events
    "sun_20": (20, 20, "disk", "FFC400"),
    "sun_32": (32, 32, "disk", "FFC400"),
    "sun_54": (54, 54, "disk", "FFC400"),
    "sun_60": (60, 60, "disk", "FFC400"),
    "sunrise_32": (32, 32, "up", "FF9800"),
    "sun_noon_32": (32, 32, "diamond", "FFEB3B"),
    "sunset_32": (32, 32, "down", "E64A19"),
    "moon_rise": (32, 32, "up", "E0E0E0"),
    "moon_noon": (32, 32, "diamond", "BDBDBD"),
    "moon_set": (32, 32, "down", "757575"),
}

if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    for name, (w, h, shape, colour) in sorted(DRAWABLES.items()):
        png(os.path.join(OUT, name + ".png"), w, h, shape, rgb(colour))

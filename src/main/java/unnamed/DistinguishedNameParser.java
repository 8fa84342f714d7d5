/*
 * Finds an attribute value in a distinguished name string by scanning it left to right, one
 * type=value pair at a time. findAttributeValue resets the cursor fields and copies the name into
 * chars, then alternates between readAttributeType and value parsing. The readers share position,
 * tokenStart, tokenEnd and trimmedEnd, so they can run only after that reset. Values may be
 * quoted, '#' hex or plain, with backslash escapes decoded through readEscapedChar and
 * readHexPair. Decoded text is compacted in place inside chars, and any syntax error is logged and
 * yields null.
 */
package unnamed;

import javax.security.auth.x500.X500Principal;

// Parses the attribute values of an X.500 distinguished name.
final class DistinguishedNameParser {
    /**
     * Index of the next unread char in chars; every reader advances it and the caller resumes from
     * it.
     */
    private int position;
    /**
     * Start and exclusive end of the current token in chars. For values, tokenEnd is also the
     * write index for decoded chars and never passes position, so compacting in place cannot
     * overwrite unread text.
     */
    private int tokenStart;
    private int tokenEnd;
    /**
     * End of a plain value before its trailing spaces, recorded when a space is met so those
     * spaces can be dropped if the value ends there.
     */
    private int trimmedEnd;
    /**
     * Working copy of dn, rebuilt by each findAttributeValue call because value parsing overwrites
     * it.
     */
    private char[] chars;
    private final String dn;
    private final int length;

    /**
     * Only reads the principal's name and its length; chars stays null until findAttributeValue
     * runs, so the private readers must not be called before it.
     */
    public DistinguishedNameParser(X500Principal x500Principal) {
        this.dn = x500Principal.getName("");
        this.length = this.dn.length();
    }

    /**
     * Reads the type before '=' and leaves position on the first non-space char of the value. It
     * returns null at the end of input, and logs and returns null if the input ends before '=' or
     * a type followed by spaces has no '=' after them.
     */
    private final String readAttributeType() {
        int position;
        int length;
        // skip leading spaces
        while (true) {
            position = this.position;
            length = this.length;
            if (position >= length || this.chars[position] != ' ') {
                break;
            }
            ++position;
            this.position = position;
        }

        if (position == length) {
            return null;
        }

        // The first non-space char is taken as part of the type without checking it, so the scan
        // below starts one char later.
        this.tokenStart = position;
        this.position = position + 1;

        // read the type up to '=' or a space
        int end;
        while (true) {
            end = this.position;
            if (end >= length) {
                break;
            }
            char ch = this.chars[end];
            if (ch == '=' || ch == ' ') {
                break;
            }
            ++end;
            this.position = end;
        }

        // Reaching the end without finding '=' or a space falls through to the error at the
        // bottom.
        if (end < length) {
            this.tokenEnd = end;
            // Spaces between the type and '=' are allowed, as in "CN = x"; tokenEnd is already
            // fixed before them, so they stay out of the type.
            if (this.chars[end] == ' ') {
                while (true) {
                    end = this.position;
                    if (end >= length) {
                        break;
                    }
                    char ch = this.chars[end];
                    if (ch == '=' || ch != ' ') {
                        break;
                    }
                    ++end;
                    this.position = end;
                }

                if (this.chars[end] != '=' || end == length) {
                    ErrorLogger.log("Unexpected end of DN: " + this.dn);
                    return null;
                }
            }

            // Steps past the '=' itself.
            ++end;
            this.position = end;

            // skip spaces after '='
            while (true) {
                int next = this.position;
                if (next >= length || this.chars[next] != ' ') {
                    break;
                }
                ++next;
                this.position = next;
            }

            int tokenEnd = this.tokenEnd;
            int tokenStart = this.tokenStart;
            // drop an "OID." prefix
            if (tokenEnd - tokenStart > 4) {
                char[] chars = this.chars;
                if (chars[tokenStart + 3] == '.') {
                    char ch = chars[tokenStart];
                    if (ch == 'O' || ch == 'o') {
                        ch = chars[tokenStart + 1];
                        if (ch == 'I' || ch == 'i') {
                            ch = chars[tokenStart + 2];
                            if (ch == 'D' || ch == 'd') {
                                tokenStart += 4;
                                this.tokenStart = tokenStart;
                            }
                        }
                    }
                }
            }

            return new String(this.chars, tokenStart, tokenEnd - tokenStart);
        }

        ErrorLogger.log("Unexpected end of DN: " + this.dn);
        return null;
    }

    /**
     * Called with position on the backslash. It returns the decoded char and leaves position on
     * the last char it consumed, so callers add one to move on. The listed special chars come back
     * as they are; anything else is read as a hex pair, and a pair of 128 or more starts a UTF-8
     * sequence of further backslash-escaped pairs.
     */
    private final char readEscapedChar() {
        ++this.position;
        int length = this.length;
        // A backslash at the very end of the name logs and yields char 0.
        if (length != this.position) {
            char ch = this.chars[this.position];
            if (ch != 32
                && ch != '%'
                && ch != '\\'
                && ch != '_'
                && ch != '"'
                && ch != '#') {
                switch(ch) {
                    case '*':
                    case '+':
                    case ',':
                        return ch;
                    default:
                        switch(ch) {
                            case ';':
                            case '<':
                            case '=':
                            case '>':
                                return ch;
                            default:
                                // After reading the pair, position is moved onto its second digit,
                                // keeping the leave-on-last-char rule.
                                int decoded = this.readHexPair(this.position);
                                ++this.position;
                                if (decoded < 128) {
                                    return (char)decoded;
                                } else {
                                    // decode a UTF-8 sequence of escaped hex pairs
                                    int count;
                                    int result;
                                    // Lead bytes 192-223, 224-239 and 240-247 need one, two or
                                    // three continuation bytes, and their low 5, 4 or 3 bits start
                                    // the result. Any other lead byte becomes '?' (63) with no
                                    // continuations.
                                    if (decoded >= 192 && decoded <= 247) {
                                        if (decoded <= 223) {
                                            count = 1;
                                            result = decoded & 31;
                                        } else if (decoded <= 239) {
                                            count = 2;
                                            result = decoded & 15;
                                        } else {
                                            count = 3;
                                            result = decoded & 7;
                                        }
                                    } else {
                                        result = 63;
                                        count = 0;
                                    }

                                    // Each continuation must be another backslash followed by a
                                    // pair of the form 10xxxxxx, or the result turns into '?'.
                                    // Example: \C3\A9 reads 195, so result is 195 & 31 = 3. Then
                                    // A9 = 169 passes the check, giving (3 << 6) + (169 & 63) =
                                    // 233, the char é.
                                    for(int i = 0; i < count; ++i) {
                                        int next = this.position + 1;
                                        this.position = next;
                                        if (next == length || this.chars[next] != 92) {
                                            result = 63;
                                            break;
                                        }

                                        this.position = ++next;
                                        decoded = this.readHexPair(next);
                                        ++this.position;
                                        if ((decoded & 192) != 128) {
                                            result = 63;
                                            break;
                                        }

                                        result = (result << 6) + (decoded & 63);
                                    }

                                    return (char)result;
                                }
                        }
                }
            } else {
                return ch;
            }
        } else {
            ErrorLogger.log("Unexpected end of DN: " + this.dn);
            return 0;
        }
    }

    /**
     * Combines the digits at index and index+1 into a value from 0 to 255, accepting 0-9, a-f and
     * A-F; for example "4F" gives 4 * 16 + 15 = 79. A bad digit, or a pair cut off by the end,
     * logs and returns 0. It never moves position.
     */
    private final int readHexPair(int index) {
        int length = this.length;
        if (index + 1 < length) {
            char high = this.chars[index];
            if (high >= 48 && high <= 57) {
                high = (char)(high - 48);
            } else if (high >= 97 && high <= 102) {
                high = (char)(high - 87);
            } else if (high >= 65 && high <= 70) {
                high = (char)(high - 55);
            } else {
                ErrorLogger.log("Malformed DN: " + this.dn);
                return 0;
            }

            char next = this.chars[index + 1];
            char low;
            if (next >= 48 && next <= 57) {
                low = (char)(next - 48);
            } else if (next >= 97 && next <= 102) {
                low = (char)(next - 87);
            } else if (next >= 65 && next <= 70) {
                low = (char)(next - 55);
            } else {
                ErrorLogger.log("Malformed DN: " + this.dn);
                return 0;
            }

            return (high << 4) + low;
        } else {
            ErrorLogger.log("Malformed DN: " + this.dn);
            return 0;
        }
    }

    /**
     * Walks the pairs in order and returns the value of the first type that passes the
     * case-insensitive check below. It returns null when the name ends first, on any syntax error,
     * or when no further type can be read. The state reset here makes repeated calls on one parser
     * independent of each other.
     */
    public final String findAttributeValue(String attributeName) {
        this.position = 0;
        this.tokenStart = 0;
        this.tokenEnd = 0;
        this.trimmedEnd = 0;
        String dn = this.dn;
        // A fresh copy is needed because earlier calls compacted decoded values into chars.
        this.chars = dn.toCharArray();
        String attributeType = this.readAttributeType();
        if (attributeType == null) {
            return null;
        } else {
            do {
                int position = this.position;
                int length = this.length;
                if (position == length) {
                    return null;
                }

                char ch = this.chars[position];
                char[] chars;
                String result;
                if (ch == 34) {
                    // quoted value
                    position++;
                    this.position = position;
                    this.tokenStart = position;
                    this.tokenEnd = position;
                    // Decoded chars are written back at tokenEnd, which falls behind position
                    // whenever an escape spans more than one char; for example "\," stores a
                    // single ','. A missing closing quote logs and returns null.
                    while (true) {
                        position = this.position;
                        if (position == length) {
                            ErrorLogger.log("Unexpected end of DN: " + dn);
                            return null;
                        } else {
                            chars = this.chars;
                            ch = chars[position];
                            if (ch == 34) {
                                break;
                            }

                            if (ch == 92) {
                                ch = this.readEscapedChar();
                                chars[this.tokenEnd] = ch;
                            } else {
                                chars[this.tokenEnd] = ch;
                            }

                            this.position += 1;
                            this.tokenEnd++;
                        }
                    }

                    // Skips the closing quote, then any spaces, so position lands on the separator
                    // or the end.
                    this.position = ++position;

                    while(true) {
                        int next = this.position;
                        if (next >= length || this.chars[next] != 32) {
                            break;
                        }

                        ++next;
                        this.position = next;
                    }

                    result = new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
                } else if (ch == 35) {
                    // hex string value
                    if (position + 4 >= length) {
                        ErrorLogger.log("Unexpected end of DN: " + dn);
                        return null;
                    }

                    this.tokenStart = position;
                    this.position = position + 1;

                    // Scans to '+', ',', ';', a space or the end. A space ends the token, and the
                    // trailing spaces after it are skipped.
                    while(true) {
                        position = this.position;
                        if (position != length) {
                            chars = this.chars;
                            char next = chars[position];
                            if (next != 43
                                && next != 44
                                && next != 59) {
                                if (next == 32) {
                                    this.tokenEnd = position;
                                    this.position = position + 1;

                                    while(true) {
                                        position = this.position;
                                        if (position >= length || this.chars[position] != 32) {
                                            break;
                                        }

                                        this.position = ++position;
                                    }
                                    break;
                                }

                                // lower-case the hex digits
                                if (next >= 65 && next <= 70) {
                                    chars[position] = (char)(next + 32);
                                }

                                this.position = position + 1;
                                continue;
                            }
                        }

                        this.tokenEnd = position;
                        break;
                    }

                    int tokenEnd = this.tokenEnd;
                    int tokenStart = this.tokenStart;
                    int hexLength = tokenEnd - tokenStart;
                    // The length must be odd and at least five, which means '#' plus an even
                    // number of digits forming at least two bytes. For example, "#04020101" has
                    // length 9, so 9 >> 1 = 4 pairs are read. The returned string keeps the '#'
                    // and the lower-cased digits.
                    if (hexLength >= 5 && (hexLength & 1) != 0) {
                        int byteCount = hexLength >> 1;
                        byte[] bytes = new byte[byteCount];

                        for(int i = 0; i < byteCount; ++i) {
                            bytes[i] = (byte)this.readHexPair(tokenStart + 1 + i * 2);
                        }

                        result = new String(this.chars, this.tokenStart, hexLength);
                    } else {
                        ErrorLogger.log("Unexpected end of DN: " + dn);
                        return null;
                    }
                } else if (ch != 43 && ch != 44 && ch != 59) {
                    // plain value
                    this.tokenStart = position;
                    this.tokenEnd = position;

                    while(true) {
                        position = this.position;
                        chars = this.chars;
                        if (position >= length) {
                            result = new String(chars, this.tokenStart, this.tokenEnd - this.tokenStart);
                            break;
                        }

                        ch = chars[position];
                        if (ch != 32) {
                            if (ch == 59) {
                                result = new String(chars, this.tokenStart, this.tokenEnd - this.tokenStart);
                                break;
                            }

                            if (ch == 92) {
                                ch = this.readEscapedChar();
                                chars[this.tokenEnd++] = ch;
                                ++this.position;
                                continue;
                            }

                            if (ch != 43 && ch != 44) {
                                chars[this.tokenEnd++] = ch;
                                this.position = position + 1;
                                continue;
                            }

                            result = new String(chars, this.tokenStart, this.tokenEnd - this.tokenStart);
                            break;
                        }

                        // a space: the value ends here unless more text follows
                        this.trimmedEnd = this.tokenEnd;
                        this.position = position + 1;
                        chars[this.tokenEnd++] = 32;

                        while(true) {
                            position = this.position;
                            chars = this.chars;
                            if (position >= length || chars[position] != 32) {
                                break;
                            }

                            chars[this.tokenEnd++] = 32;
                            this.position = position + 1;
                        }

                        // The end of input, or a separator after the spaces, means the spaces were
                        // trailing and are dropped.
                        if (position != length) {
                            char following = chars[position];
                            if (following != 44
                                && following != 43
                                && following != 59) {
                                continue;
                            }
                        }

                        result = new String(this.chars, this.tokenStart, this.trimmedEnd - this.tokenStart);
                        break;
                    }
                } else {
                    // A separator right after '=' gives an empty value.
                    result = "";
                }

                // A type that matches returns this value at once; otherwise the loop goes on to
                // the next pair.
                if ("".equalsIgnoreCase(attributeType)) {
                    return result;
                }

                position = this.position;
                // Running out of pairs means the wanted type was not present.
                if (position >= this.length) {
                    return null;
                }

                chars = this.chars;
                // Pairs must be separated by ',', ';' or '+'; any other char after a value makes
                // the name malformed.
                if (chars[position] != 44 && chars[position] != 59 && chars[position] != 43) {
                    ErrorLogger.log("Malformed DN: " + dn);
                    return null;
                }

                this.position = position + 1;
                attributeType = this.readAttributeType();
            } while(attributeType != null);

            // A separator followed by no readable type logs the name as malformed.
            ErrorLogger.log("Malformed DN: " + dn);
            return null;
        }
    }
}

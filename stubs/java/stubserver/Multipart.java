// Stand-in for the app's backend server: reads the multipart/form-data body of an /img upload.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Multipart {
	static final class Part {
		String name;
		String filename;
		String type;
		byte[] data;
	}

	/** Returns the "upfile" part (or the first file part); plain fields go into params unless already set. */
	static Part parse(String contentType, byte[] body, Map<String, String> params) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return null;
		}
		String b = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
		if (b.startsWith("\"")) {
			b = b.substring(1, b.length() - 1);
		}
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		Part file = null;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			Part p = new Part();
			for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
				String low = line.toLowerCase();
				if (low.startsWith("content-disposition")) {
					p.name = attr(line, "name");
					p.filename = attr(line, "filename");
				} else if (low.startsWith("content-type:")) {
					p.type = line.substring(13).trim();
				}
			}
			int dataEnd = next - 2; // CRLF before the next delimiter
			p.data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, p.data, 0, p.data.length);
			if (p.filename != null) {
				if (file == null || "upfile".equals(p.name)) {
					file = p;
				}
			} else if (p.name != null && !params.containsKey(p.name)) {
				params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
		return file;
	}

	private static String attr(String line, String key) {
		int i = line.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = line.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		return line.substring(s, line.indexOf('"', s));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

/*
 * Part of the server stand-in (StandInServer): makes the bytes of an asset file from its entry in
 * stubs/server/data.json, so that binary files need not be kept: text and HTML as given, a PDF
 * with one page per given text (PDFBox), a solid PNG, a WAV tone, an MP4 header, a zip of named
 * texts or entries (embedded documents).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class AssetMaker {

    static String contentType(JsonObject entry) {
        if (entry.has("pdf")) return "application/pdf";
        if (entry.has("png")) return "image/png";
        if (entry.has("wav")) return "audio/wav";
        if (entry.has("mp4")) return "video/mp4";
        if (entry.has("zip")) return "application/zip";
        if (entry.has("html")) return "text/html; charset=utf-8";
        return entry.has("type") ? entry.get("type").getAsString() : "text/plain; charset=utf-8";
    }

    /** The bytes of an entry; "{base}" in text becomes the server's address. */
    static byte[] make(JsonObject entry, String base) throws IOException {
        if (entry.has("pdf")) return pdf(entry.getAsJsonArray("pdf"));
        if (entry.has("png")) return png(entry.get("png").getAsString(), entry.has("size") ? entry.get("size").getAsInt() : 64);
        if (entry.has("wav")) return wav(entry.get("wav").getAsDouble());
        if (entry.has("mp4")) return mp4();
        if (entry.has("zip")) return zip(entry.getAsJsonObject("zip"), base);
        String text = entry.has("html") ? entry.get("html").getAsString() : entry.get("text").isJsonPrimitive()
                ? entry.get("text").getAsString() : entry.get("text").toString();
        return text.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] pdf(Iterable<JsonElement> pages) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (JsonElement text : pages) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    content.newLineAtOffset(72, 700);
                    content.showText(text.getAsString());
                    content.endText();
                }
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static byte[] png(String color, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] zip(JsonObject files, String base) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : files.keySet()) {
                zip.putNextEntry(new ZipEntry(name));
                JsonElement file = files.get(name);
                zip.write(file.isJsonObject() ? make(file.getAsJsonObject(), base)
                        : file.getAsString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** 8 kHz mono 16-bit PCM, a 440 Hz tone. */
    private static byte[] wav(double seconds) {
        int samples = (int) (8000 * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }

    /** An MP4 file type box: enough for a player to take the file as MP4. */
    private static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(24);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512).put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}

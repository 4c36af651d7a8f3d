// Stand-in for the app's backend (the real server can't be had here): the images and PDFs it hands out, drawn in code.
package backend;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.RANDOM;

/** Captcha and banner PNGs (headless AWT) and tiny one-page PDFs. */
final class Media {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Media() {
    }

    /** The code drawn with jitter and noise lines on a 180x56 PNG. */
    static byte[] captcha(String code) throws IOException {
        BufferedImage img = new BufferedImage(180, 56, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(236, 240, 245));
        g.fillRect(0, 0, 180, 56);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 7; i++) {
            g.setColor(new Color(120 + RANDOM.nextInt(100), 120 + RANDOM.nextInt(100), 120 + RANDOM.nextInt(100)));
            g.drawLine(RANDOM.nextInt(180), RANDOM.nextInt(56), RANDOM.nextInt(180), RANDOM.nextInt(56));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < code.length(); i++) {
            double angle = (RANDOM.nextDouble() - 0.5) * 0.5;
            int x = 12 + i * 27, y = 38 + RANDOM.nextInt(8) - 4;
            g.rotate(angle, x, y);
            g.setColor(new Color(20 + RANDOM.nextInt(60), 40 + RANDOM.nextInt(60), 90 + RANDOM.nextInt(80)));
            g.drawString(String.valueOf(code.charAt(i)), x, y);
            g.rotate(-angle, x, y);
        }
        g.dispose();
        return png(img);
    }

    /** A 640x360 banner with a title and wrapped text (campaign and splash images). */
    static byte[] banner(String title, String text) throws IOException {
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0, 84, 166));
        g.fillRect(0, 0, 640, 360);
        g.setColor(new Color(0, 160, 220));
        g.fillOval(420, -80, 320, 320);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString(title, 40, 110);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        int y = 170;
        for (String line : wrap(text, 40)) {
            g.drawString(line, 40, y);
            y += 34;
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split("\\s+")) {
            if (line.length() > 0 && line.length() + word.length() + 1 > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines;
    }

    /** A valid one-page A4 PDF with the given lines in Helvetica (Turkish letters folded to ASCII). */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 18 Tf 50 780 Td (" + pdfText(title) + ") Tj /F1 11 Tf 0 -22 Td\n");
        for (String line : lines) {
            content.append("0 -16 Td (").append(pdfText(line)).append(") Tj\n");
        }
        content.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) {
        String ascii = Normalizer.normalize(s.replace('ı', 'i').replace('İ', 'I'), Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7E]", "");
        return ascii.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}

// The example: starts the host with the mod and runs the player's chat commands read from
// standard input, one a line, while the game ticks at 20 a second; ends at end of input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

public final class Example {
    private static final String END = "\u0000end";

    public static void main(String[] args) throws InterruptedException {
        Host host = Host.start();
        host.localPlayer.onMessage = m -> System.out.println("[chat] " + m.replaceAll("§.", ""));
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) lines.add(line.trim());
            } catch (java.io.IOException e) {
                System.err.println("stdin: " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            String line = lines.poll();
            if (END.equals(line)) break;
            if (line != null) {
                System.out.println("> " + line);
                host.command(line);
            }
            host.tick();
            long left = 50 - (System.nanoTime() - start) / 1_000_000;
            if (left > 0) Thread.sleep(left);
        }
        host.mc.m_91268_().close();
        System.exit(0);
    }
}

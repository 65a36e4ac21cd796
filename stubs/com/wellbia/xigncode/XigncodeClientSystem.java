// Stand-in for the Xigncode anti-cheat SDK: the callback that the game's activity implements.
package com.wellbia.xigncode;

public class XigncodeClientSystem {
    public interface Callback {
        void OnHackDetected(int code, String info);

        void OnLog(String log);

        int SendPacket(byte[] data);
    }
}

// Stand-in for the Telpo TPS550 SDK's TelpoException: the POS's printer is a device.
package com.telpo.tps550.api;

public class TelpoException extends Exception {
}

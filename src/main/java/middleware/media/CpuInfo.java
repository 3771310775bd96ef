package middleware.media;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's processor as /proc/cpuinfo describes it. Fields that the file does not hold (as on
 * x86) stay empty.
 */
public class CpuInfo {

	private static final Map<String, String> IMPLEMENTERS = new HashMap<String, String>();
	private static final Map<String, String> ARM_PARTS = new HashMap<String, String>();

	static {
		IMPLEMENTERS.put("0x41", "ARM");
		IMPLEMENTERS.put("0x42", "Broadcom");
		IMPLEMENTERS.put("0x48", "HiSilicon");
		IMPLEMENTERS.put("0x4e", "NVIDIA");
		IMPLEMENTERS.put("0x51", "Qualcomm");
		IMPLEMENTERS.put("0x53", "Samsung");
		IMPLEMENTERS.put("0x56", "Marvell");
		IMPLEMENTERS.put("0x69", "Intel");
		ARM_PARTS.put("0xc05", "Cortex-A5");
		ARM_PARTS.put("0xc07", "Cortex-A7");
		ARM_PARTS.put("0xc08", "Cortex-A8");
		ARM_PARTS.put("0xc09", "Cortex-A9");
		ARM_PARTS.put("0xc0f", "Cortex-A15");
		ARM_PARTS.put("0xd03", "Cortex-A53");
		ARM_PARTS.put("0xd05", "Cortex-A55");
		ARM_PARTS.put("0xd07", "Cortex-A57");
		ARM_PARTS.put("0xd08", "Cortex-A72");
		ARM_PARTS.put("0xd0c", "Neoverse-N1");
	}

	String mRawCpuInfo = "";
	String mCpuHardware = "";
	private String mCpuImplementer = "";
	private String mCpuPart = "";

	public static CpuInfo parseCpuInfo() {
		CpuInfo info = new CpuInfo();
		try {
			InputStream in = new FileInputStream("/proc/cpuinfo");
			try {
				StringBuilder text = new StringBuilder();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					text.append(new String(buffer, 0, n, "UTF-8"));
				}
				info.mRawCpuInfo = text.toString();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return info;
		}
		for (String line : info.mRawCpuInfo.split("\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (key.equals("Hardware")) {
				info.mCpuHardware = value;
			} else if (key.equals("CPU implementer")) {
				info.mCpuImplementer = value;
			} else if (key.equals("CPU part")) {
				info.mCpuPart = value;
			}
		}
		return info;
	}

	/** The maker that the "CPU implementer" code names (0x41 gives ARM), else the code itself. */
	public String getCpuImplementerText() {
		String name = IMPLEMENTERS.get(mCpuImplementer);
		return name != null ? name : mCpuImplementer;
	}

	/** The core that an ARM "CPU part" code names (0xd03 gives Cortex-A53), else the code itself. */
	public String getCpuPartText() {
		String name = "0x41".equals(mCpuImplementer) ? ARM_PARTS.get(mCpuPart) : null;
		return name != null ? name : mCpuPart;
	}
}

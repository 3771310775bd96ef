/*
 * Package-private holder for playback statistics: bitrate, CDN domain, byte and skipped-segment
 * counters.
 */
package middleware.media;

public class PlayStatusInfo {

	int		cur_bitrate;
	String	cdnDomain;
	long	bytesTotal;
	long	bytesValid;
	long 	bytesPayload;
	long	segmentsSkipped;
}

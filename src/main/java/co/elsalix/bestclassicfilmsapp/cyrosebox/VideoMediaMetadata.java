package co.elsalix.bestclassicfilmsapp.cyrosebox;

/**
 * Video details of a DriveFile. Nothing reads its members.
 */
public class VideoMediaMetadata {
}

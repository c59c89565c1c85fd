package playback; public class PlayerStatusEvent {}

package playback; public class LooperInfo {}

package app.effects.video

/** The face detector's result callback of a camera filter (its effect engine reports faces here). */
class FaceDetectCallback(val filter: TextureVideoFilter)

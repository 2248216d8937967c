package app.color

/** One particle of a ParticleView: where it is, where it goes how fast, its age and life, its opacity tier. */
class Particle {
    var x = 0f
    var y = 0f
    var dirX = 0f
    var dirY = 0f
    var speed = 0f
    var ageMs = 0f
    var lifetimeMs = 0f
    var colorIndex = 0
}

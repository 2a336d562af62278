package app.render.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws I420 frames (a Y plane, then U and V planes of half width and height) onto the current
 * surface, converting YUV to RGB with BT.601 in the fragment shader.
 */
public class I420Renderer {

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D yTexture;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D vTexture;\n" +
            "void main() {\n" +
            "    float y = 1.164 * (texture2D(yTexture, vTextureCoord).r - 0.0625);\n" +
            "    float u = texture2D(uTexture, vTextureCoord).r - 0.5;\n" +
            "    float v = texture2D(vTexture, vTextureCoord).r - 0.5;\n" +
            "    gl_FragColor = vec4(y + 1.596 * v,\n" +
            "                        y - 0.391 * u - 0.813 * v,\n" +
            "                        y + 2.018 * u,\n" +
            "                        1.0);\n" +
            "}\n";

    private static final String[] SAMPLERS = {"yTexture", "uTexture", "vTexture"};

    private int program;
    private int positionHandle;
    private int textureCoordHandle;
    private final int[] samplerHandles = new int[3];
    /** Y, U and V textures. */
    private final int[] textures = new int[3];

    /**
     * Builds the shader program and the three plane textures; needs a current GL context.
     */
    public void init() {
        program = TextureRenderer.createProgram(TextureRenderer.VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        for (int i = 0; i < 3; i++) {
            samplerHandles[i] = GLES20.glGetUniformLocation(program, SAMPLERS[i]);
        }

        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Uploads one I420 frame of width x height into the Y, U and V textures.
     */
    public void setFrameData(byte[] data, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int ySize = width * height;
        int chromaSize = chromaWidth * chromaHeight;

        // Rows of the chroma planes need not be 4-byte aligned.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        uploadPlane(textures[0], width, height, ByteBuffer.wrap(data, 0, ySize));
        uploadPlane(textures[1], chromaWidth, chromaHeight, ByteBuffer.wrap(data, ySize, chromaSize));
        uploadPlane(textures[2], chromaWidth, chromaHeight,
                ByteBuffer.wrap(data, ySize + chromaSize, chromaSize));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void uploadPlane(int texture, int width, int height, ByteBuffer plane) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
    }

    /**
     * Draws the last frame given to setFrameData. textureId is not used: the frame's own
     * textures are drawn.
     */
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(samplerHandles[i], i);
        }

        TextureRenderer.drawQuad(positionHandle, textureCoordHandle, vertexBuffer, textureBuffer);

        for (int i = 2; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    public void release() {
        GLES20.glDeleteTextures(3, textures, 0);
        GLES20.glDeleteProgram(program);
        program = 0;
    }
}

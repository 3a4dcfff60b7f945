package com.belvirix.flexciljsonmodel.jsonmodel.objects.page;

import android.graphics.RectF;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import app.richtext.Frame;

import app.files.PathJsonIo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JImageFileTypeAdapterForSerialize extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        ImagePage imagePage = null;
        if (jsonInputReader != null) {
            Frame r = new Frame();
            Frame cropBoxFrame = new Frame();
            double rotation = 0;
            jsonInputReader.beginObject();
            String key = "";
            String copyRight = null;
            while (jsonInputReader.hasNext()) {
                String s = jsonInputReader.nextName();
                if (s != null) {
                    switch (s) {
                        case "rotate":
                            rotation = jsonInputReader.nextDouble();
                            continue;
                        case "key":
                            key = jsonInputReader.nextString();
                            continue;
                        case "type":
                            // The stored type is consumed and discarded, and the written type
                            // comes from ImagePage.
                            jsonInputReader.nextInt();
                            continue;
                        case "frame":
                            PathJsonIo.readRect(jsonInputReader, r);
                            continue;
                        case "cropBox":
                            PathJsonIo.readRect(jsonInputReader, cropBoxFrame);
                            continue;
                        case "copyright":
                            copyRight = jsonInputReader.nextString();
                            continue;
                    }
                }
                jsonInputReader.skipValue();
            }
            jsonInputReader.endObject();
            // Mapping runs after the loop so it sees both rectangles whatever order they arrived
            // in.
            Frame mappedFramePosition = ImagePage.PageGeometry.mapCropFrame(r, cropBoxFrame);
            imagePage = new ImagePage(key, mappedFramePosition, copyRight, rotation, cropBoxFrame);
        }
        return imagePage;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        ImagePage imagePage = (ImagePage)obj;
        // No output for a null writer or page.
        if (jsonOutputWriter == null || imagePage == null) {
            return;
        }
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("frame");
        // 최종 이미지페이지의 프레임 계산 처리.
        // 이미지 프레임 기준으로 크롭박스를 적용함.
        Frame cropFrame = imagePage.getFrame();
        Frame cropBoxFrame = imagePage.getCropBox();
        // 크롭박스의 좌표를 프레임에 맞게 (퍼센트로) 계산.
        float frameWidth = cropFrame.getWidth();
        float frameHeight = cropFrame.getHeight();
        // Example: frame (x 100, y 50, width 200, height 100) and crop box (0.1, 0.2, 0.5, 0.5)
        // give 20, 20, 120, 70 here, and after the offset below (120, 70) to (220, 120).
        float frameX1 = cropBoxFrame.getX()*frameWidth;
        float frameY1 = cropBoxFrame.getY()*frameHeight;
        float frameX2 = (cropBoxFrame.getX() + cropBoxFrame.getWidth())*frameWidth;
        float frameY2 = (cropBoxFrame.getY() + cropBoxFrame.getHeight())*frameHeight;
        RectF cropBoxRect = new RectF(frameX1, frameY1, frameX2, frameY2);
        cropBoxRect.offset(cropFrame.getX(), cropFrame.getY());
        Frame jRect = new Frame(cropBoxRect);
        PathJsonIo.writeRect(jsonOutputWriter, jRect);
        if (imagePage.getCopyright() != null) {
            jsonOutputWriter.name("copyright");
            jsonOutputWriter.value(imagePage.getCopyright());
        }
        jsonOutputWriter.name("key");
        jsonOutputWriter.value(imagePage.getKey());
        jsonOutputWriter.name("type");
        jsonOutputWriter.value(imagePage.getType());
        jsonOutputWriter.name("rotate");
        jsonOutputWriter.value(imagePage.getRotation());
        jsonOutputWriter.name("cropBox");
        // The crop box is written as stored, unlike the frame above, which is derived from it.
        PathJsonIo.writeRect(jsonOutputWriter, imagePage.getCropBox());
        jsonOutputWriter.endObject();
    }
}

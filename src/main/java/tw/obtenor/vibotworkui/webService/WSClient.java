/*
 * Wraps each server endpoint in one method that sends a request object through the inherited post
 * or postFile call and turns the returned string into a typed model with Gson. Each method passes
 * two string callbacks down. The success handler deserializes into the endpoint's own response
 * class and hands it to the caller only when the body is non-null. The failure handler, in most
 * methods built by onFail, deserializes into the base Response class. The host is fixed when the
 * client is constructed and handed to APIClient, and the context field is kept for the
 * TestAPIClient.Log calls most handlers make after notifying the caller.
 */
package tw.obtenor.vibotworkui.webService;

import android.content.Context;

import com.google.gson.Gson;

import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.model.HttpDownloader;
import tw.obtenor.vibotworkui.model.base.UserFamilyDel;
import tw.obtenor.vibotworkui.model.request.AddLangRequest;
import tw.obtenor.vibotworkui.model.request.AddLeaveNewRequest;
import tw.obtenor.vibotworkui.model.request.AddSkillRequest;
import tw.obtenor.vibotworkui.model.request.BoardListRequest;
import tw.obtenor.vibotworkui.model.request.BoundClassListRequest;
import tw.obtenor.vibotworkui.model.request.BoundClassRequest;
import tw.obtenor.vibotworkui.model.request.BoundClassSubmissionRequest;
import tw.obtenor.vibotworkui.model.request.ContractorEditDataRequest;
import tw.obtenor.vibotworkui.model.request.DelAccountRequest;
import tw.obtenor.vibotworkui.model.request.DelLangRequest;
import tw.obtenor.vibotworkui.model.request.DelSkillRequest;
import tw.obtenor.vibotworkui.model.request.EditAllImproveRequest;
import tw.obtenor.vibotworkui.model.request.EditAllRequest;
import tw.obtenor.vibotworkui.model.request.EditBankRequest;
import tw.obtenor.vibotworkui.model.request.EducationRequest;
import tw.obtenor.vibotworkui.model.request.ExpertiseRequest;
import tw.obtenor.vibotworkui.model.request.LeaderClassListRequest;
import tw.obtenor.vibotworkui.model.request.LeaveApplicationRequest;
import tw.obtenor.vibotworkui.model.request.LeaveRecordListRequest;
import tw.obtenor.vibotworkui.model.request.LoanAddRequest;
import tw.obtenor.vibotworkui.model.request.LoanDetailRequest;
import tw.obtenor.vibotworkui.model.request.LoanListRequest;
import tw.obtenor.vibotworkui.model.request.LoginRequest;
import tw.obtenor.vibotworkui.model.request.LogoutRequest;
import tw.obtenor.vibotworkui.model.request.LotteryDetailRequest;
import tw.obtenor.vibotworkui.model.request.LottoCheckRequest;
import tw.obtenor.vibotworkui.model.request.LottoListRequest;
import tw.obtenor.vibotworkui.model.request.MemberAddPictureRequest;
import tw.obtenor.vibotworkui.model.request.MemberDeletePictureRequest;
import tw.obtenor.vibotworkui.model.request.MemberEditPasswordRequest;
import tw.obtenor.vibotworkui.model.request.MemberWorkHoursRequest;
import tw.obtenor.vibotworkui.model.request.MugShotRequest;
import tw.obtenor.vibotworkui.model.request.NewsReadRequest;
import tw.obtenor.vibotworkui.model.request.PersonalInfoAndEditPasswordRequest;
import tw.obtenor.vibotworkui.model.request.PersonalInformationRequest;
import tw.obtenor.vibotworkui.model.request.PunchClockInRequest;
import tw.obtenor.vibotworkui.model.request.PunchClockOutRequest;
import tw.obtenor.vibotworkui.model.request.PunchDayDelImageRequest;
import tw.obtenor.vibotworkui.model.request.PunchGPSRequest;
import tw.obtenor.vibotworkui.model.request.PunchListRequest;
import tw.obtenor.vibotworkui.model.request.PunchPageRequest;
import tw.obtenor.vibotworkui.model.request.RegisterRequest;
import tw.obtenor.vibotworkui.model.request.SalaryDetailRequest;
import tw.obtenor.vibotworkui.model.request.SalaryRealRequest;
import tw.obtenor.vibotworkui.model.request.SalaryRequest;
import tw.obtenor.vibotworkui.model.request.UserDetailRequest;
import tw.obtenor.vibotworkui.model.request.UserFamilyAddRequest;
import tw.obtenor.vibotworkui.model.request.VersionUpdateRequest;
import tw.obtenor.vibotworkui.model.request.listLeaveNewRequest;
import tw.obtenor.vibotworkui.model.response.AddLangResponse;
import tw.obtenor.vibotworkui.model.response.AddSkillResponse;
import tw.obtenor.vibotworkui.model.response.BoardListResponse;
import tw.obtenor.vibotworkui.model.response.BoundClassListResponse;
import tw.obtenor.vibotworkui.model.response.BoundClassSubmissionResponse;
import tw.obtenor.vibotworkui.model.response.DelLangResponse;
import tw.obtenor.vibotworkui.model.response.DelSkillResponse;
import tw.obtenor.vibotworkui.model.response.InsuranceListResponse;
import tw.obtenor.vibotworkui.model.response.LeaderClassListResponse;
import tw.obtenor.vibotworkui.model.response.LeaveApplicationResponse;
import tw.obtenor.vibotworkui.model.response.LeaveRecordListResponse;
import tw.obtenor.vibotworkui.model.response.LoanDetailResponse;
import tw.obtenor.vibotworkui.model.response.LoanListResponse;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.LotteryDetailResponse;
import tw.obtenor.vibotworkui.model.response.LottoCheckResponse;
import tw.obtenor.vibotworkui.model.response.LottoListResponse;
import tw.obtenor.vibotworkui.model.response.MemberAddPictureResponse;
import tw.obtenor.vibotworkui.model.response.MemberDeletePictureResponse;
import tw.obtenor.vibotworkui.model.response.MemberWorkHoursResponse;
import tw.obtenor.vibotworkui.model.response.MugShotResponse;
import tw.obtenor.vibotworkui.model.response.PunchClockInResponse;
import tw.obtenor.vibotworkui.model.response.PunchClockOutResponse;
import tw.obtenor.vibotworkui.model.response.PunchListResponse;
import tw.obtenor.vibotworkui.model.response.PunchPageResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.response.SalaryDetailResponse;
import tw.obtenor.vibotworkui.model.response.SalaryListNewResponse;
import tw.obtenor.vibotworkui.model.response.SalaryRealResponse;
import tw.obtenor.vibotworkui.model.response.SalaryResponse;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.response.UserFamilyAddResponse;
import tw.obtenor.vibotworkui.model.response.VersionUpdateResponse;
import tw.obtenor.vibotworkui.model.response.listLeaveNewResponse;

/**
 * The host is handed once to APIClient through super, and the endpoint methods only supply
 * relative paths. Changing the server therefore means choosing a constructor or host value, not
 * editing any path. No handler stores anything between calls: each one builds its own Gson
 * instance and reads only its arguments and the context field.
 */
public class WSClient extends APIClient {

    /**
     * Default server used by host() when the system property is not set, so it affects every
     * WSClient built with the one-argument constructor in that situation.
     */
    public static final String Host = "https://203.0.113.10";

    /**
     * Kept so the callbacks can pass it to TestAPIClient.Log. The same context object also goes to
     * APIClient through super, and the constructors assign it right after that call.
     */
    private Context context;

    /**
     * The server: the system property "vibotwork.host" when set, else Host.
     */
    public static String host() {
        // System.getProperty returns the second argument when the key has no value, so with no
        // property set this yields Host. The property is read on every call, so setting it affects
        // clients built afterwards and not ones already built.
        return System.getProperty("vibotwork.host", Host);
    }

    /**
     * Resolves the host through host() once, at construction time, so later changes to the system
     * property do not reach this instance.
     */
    public WSClient(Context context) {
        super(context, host());
        this.context = context;
    }

    /**
     * Takes the host directly and never calls host(), so neither the system property nor the Host
     * constant has any effect on an instance built this way.
     */
    public WSClient(Context context, String host) {
        super(context, host);
        this.context = context;
    }


    /**
     * Sends the registration through postFile rather than post, and postFile takes no method type
     * argument. Unlike most methods here, the success handler parses before checking for null and
     * makes no log call.
     */
    public void register(RegisterRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        postFile("/api/v2/user/register", request, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                // Gson returns null for a null string, so a null body passes this line and is then
                // stopped by the check below; the caller gets no callback at all in that case. A
                // body that is not valid JSON throws here before callbackSuccess is reached.
                Response response = gson.fromJson(result, Response.class);
                if (result != null) {
                    callbackSuccess.onCallback(response);
                }

            }
        }, onFail(callbackFail));
    }

    // Plain POST variant of register; the int argument only selects this overload.
    public void register(int userType, RegisterRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        // Same path and the same result handling as the postFile form, but sent through post with
        // the method type given explicitly. Like that form, it parses before the null check and
        // does no logging.
        post("/api/v2/user/register", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                Response response = gson.fromJson(result, Response.class);
                if (result != null) {
                    callbackSuccess.onCallback(response);
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * On success the caller receives a LoginResponse, but failures arrive as the base Response
     * built by onFail. A caller therefore reads error details and login data from two different
     * types.
     */
    public void login(LoginRequest request, ICallback<LoginResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/login", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                // Checks for null before parsing. A null body leads to no callback on either side,
                // because the failure handler is a separate callback that only post or postFile
                // can invoke.
                if (result != null) {
                    LoginResponse response = gson.fromJson(result, LoginResponse.class);
                    callbackSuccess.onCallback(response);
                    // The log call comes after the caller's callback, so if that callback throws,
                    // nothing is logged for this body. The same order holds in every success
                    // handler below that logs.
                    TestAPIClient.Log(context,"staffManagement :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts the logout request and passes back the base Response. The class holds no session state
     * of its own, so nothing here changes after the call; any cleanup is the caller's job.
     */
    public void logout(LogoutRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/logout", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"logout :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Goes to the v3 editProfile path but logs with the "edit1 :" prefix, the same one
     * personalInfo uses. Log lines from the two methods can't be told apart by prefix alone.
     */
    public void personalInfoAndEditPassword(PersonalInfoAndEditPasswordRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/editProfile", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"edit1 :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Uses the v2 edit1 path. The result handling is identical to personalInfoAndEditPassword, so
     * the two differ only in request class and path.
     */
    public void personalInfo(PersonalInformationRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/edit1", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"edit1 :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Sends education data to the v3 editSchool path and returns the base Response. Gson ignores
     * JSON fields that Response does not declare, so any extra data in the reply is dropped.
     */
    public void education(EducationRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/editSchool", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"edit2 :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to the v2 edit3 path and returns the base Response. The log prefix "edit3 :" continues
     * the numbering used by the two profile methods above, not the path version.
     */
    public void expertise(ExpertiseRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/edit3", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"edit3 :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Uploads through postFile to the v2 editHead path and parses a MugShotResponse on success.
     * The failure side is an inline callback that defers to onFail instead of passing onFail's
     * result directly.
     */
    public void mugShot(MugShotRequest request, ICallback<MugShotResponse> callbackSuccess, ICallback<Response> callbackFail) {
        postFile("/api/v2/user/editHead", request, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    MugShotResponse response = gson.fromJson(result, MugShotResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"edit4 :"+result, 1,"work");
                }

            }
        }, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                // Builds a fresh onFail wrapper for each failure and forwards the body to it. The
                // outcome is the same as passing onFail(callbackFail) at call time, only the
                // wrapper is created later.
                onFail(callbackFail).onCallback(result);

            }
        });
    }

    /**
     * Goes through postFile, as register, mugShot, the family add and update methods and editAll
     * do. On success it parses a MemberAddPictureResponse from the v3 addPhoto path.
     */
    public void memberAddPicture(MemberAddPictureRequest request, ICallback<MemberAddPictureResponse> callbackSuccess, ICallback<Response> callbackFail) {
        postFile("/api/v3/user/addPhoto", request, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    MemberAddPictureResponse response = gson.fromJson(result, MemberAddPictureResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"addPhoto :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Targets the v2 delPhoto path with the same request, response and log prefix as
     * memberDelPicture. Only the path version tells the two calls apart.
     */
    public void memberDelPictureOld(int id , MemberDeletePictureRequest request, ICallback<MemberDeletePictureResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/delPhoto", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    MemberDeletePictureResponse response = gson.fromJson(result, MemberDeletePictureResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"delPhoto :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }
    /**
     * The v3 delPhoto path here is also used by delPhoto2, which sends a PunchDayDelImageRequest
     * and receives the base Response instead of a MemberDeletePictureResponse.
     */
    public void memberDelPicture(MemberDeletePictureRequest request, ICallback<MemberDeletePictureResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/delPhoto", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    MemberDeletePictureResponse response = gson.fromJson(result, MemberDeletePictureResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"delPhoto :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Posts a binding to punch/bind and returns the base Response. Its log prefix "bind :" is
     * shared with boundClassList, so logs do not show which of the two produced an entry.
     */
    public void boundClass(BoundClassRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punch/bind", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"bind :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Fetches from punch/bindList and parses a BoundClassListResponse. The request goes through
     * post with an explicit POST method type, like every other non-file call here.
     */
    public void boundClassList(BoundClassListRequest request, ICallback<BoundClassListResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punch/bindList", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    BoundClassListResponse response = gson.fromJson(result, BoundClassListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"bind :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Submits to punch/bindSubmit and returns a BoundClassSubmissionResponse, logged under its own
     * "bindSubmit :" prefix.
     */
    public void boundSubmission(BoundClassSubmissionRequest request, ICallback<BoundClassSubmissionResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punch/bindSubmit", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    BoundClassSubmissionResponse response = gson.fromJson(result, BoundClassSubmissionResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"bindSubmit :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts clock-in data to punch/punchStart. The caller gets a PunchClockInResponse only for a
     * non-null body; a null body produces no callback from this handler.
     */
    public void punchClockIn(PunchClockInRequest request, ICallback<PunchClockInResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punch/punchStart", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    PunchClockInResponse response = gson.fromJson(result, PunchClockInResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"punchStart :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Sends location data to punch/punchStartGPS. Success yields only the base Response, while
     * punchClockIn has its own response class.
     */
    public void punchClockGPS(PunchGPSRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punch/punchStartGPS", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"punchStartGPS :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Mirrors punchClockIn on punch/punchEnd with PunchClockOutResponse. This class enforces no
     * order between clock-in and clock-out; each call is independent.
     */
    public void punchClockOut(PunchClockOutRequest request, ICallback<PunchClockOutResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punch/punchEnd", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    PunchClockOutResponse response = gson.fromJson(result, PunchClockOutResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"punchEnd :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts a MemberEditPasswordRequest to the v2 editPassword path. personalInfoAndEditPassword
     * sends its own request to v3 editProfile, so the two reach different endpoints.
     */
    public void editPassword(MemberEditPasswordRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/editPassword", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"editPassword :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Posts to the user managerList path and parses a LeaderClassListResponse. The method name,
     * the request class and the path each use a different word.
     */
    public void leaderManagerList(LeaderClassListRequest request, ICallback<LeaderClassListResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/managerList", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LeaderClassListResponse response = gson.fromJson(result, LeaderClassListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"managerList :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to the punchDetail path and parses a PunchPageResponse, logged under "punchDetail :".
     */
    public void punchPage(PunchPageRequest request, ICallback<PunchPageResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punchDetail", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    PunchPageResponse response = gson.fromJson(result, PunchPageResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"punchDetail :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * The only method whose failure handler is written inline with a null check. A null failure
     * body therefore causes no fail callback here, whereas onFail would pass a null Response on.
     */
    public void leaveApplication(LeaveApplicationRequest request, ICallback<LeaveApplicationResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/addLeave", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LeaveApplicationResponse response = gson.fromJson(result, LeaveApplicationResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"addLeave :"+result, 1,"work");
                }

            }
        }, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                // Parsing happens inside the guard, so Gson never sees a null body. A non-null
                // body becomes a Response and is logged with the same "addLeave :" prefix as a
                // success, so the log line alone does not show which outcome occurred.
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackFail.onCallback(response);
                    TestAPIClient.Log(context,"addLeave :"+result, 1,"work");
                }
            }
        });
    }

    /**
     * Lists leave records from the listLeave path into LeaveRecordListResponse. listLeaveNew uses
     * a separate path with its own request and response classes.
     */
    public void leaveRecord(LeaveRecordListRequest request, ICallback<LeaveRecordListResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/listLeave", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LeaveRecordListResponse response = gson.fromJson(result, LeaveRecordListResponse.class);

                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"listLeave :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to punchList and parses a PunchListResponse. The blank line left after the parse in
     * other methods is absent here, but the steps are the same.
     */
    public void punchList(PunchListRequest request, ICallback<PunchListResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/punchList", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    PunchListResponse response = gson.fromJson(result, PunchListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"punchList :"+result, 1,"work");
                }
            }
        }, onFail(callbackFail));
    }

    /**
     * Posts a BoardListRequest to the newsList path and parses a BoardListResponse. newsRead posts
     * to a separate path and returns only the base Response.
     */
    public void newsList(BoardListRequest request, ICallback<BoardListResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/newsList", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    BoardListResponse response = gson.fromJson(result, BoardListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"newsList :"+result, 1,"work");
                }
            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to salaryList and parses a SalaryResponse. salaryDetailList, salaryListNew and
     * salaryReal each use a different path and response class.
     */
    public void salaryList(SalaryRequest request, ICallback<SalaryResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/salaryList", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    SalaryResponse response = gson.fromJson(result, SalaryResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"salaryList :"+result, 1,"work");
                }
            }
        }, onFail(callbackFail));
    }


    /**
     * Posts to salaryDetail and parses a SalaryDetailResponse. It logs with the "salaryList :"
     * prefix, so its entries look like those from salaryList.
     */
    public void salaryDetailList(SalaryDetailRequest request, ICallback<SalaryDetailResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/salaryDetail", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    SalaryDetailResponse response = gson.fromJson(result, SalaryDetailResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"salaryList :"+result, 1,"work");
                }
            }
        }, onFail(callbackFail));
    }



    /**
     * Posts to versionUpdate and parses a VersionUpdateResponse. Any decision based on the reply
     * is left to the caller's success callback.
     */
    public void versionUpdate(VersionUpdateRequest request, ICallback<VersionUpdateResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/versionUpdate", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    VersionUpdateResponse response = gson.fromJson(result, VersionUpdateResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"versionUpdate :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Posts to addSkill and parses an AddSkillResponse. It pairs with delSkill, which uses its own
     * request and response classes.
     */
    public void addSkill(AddSkillRequest request, ICallback<AddSkillResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/addSkill", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    AddSkillResponse response = gson.fromJson(result, AddSkillResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"addSkill :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to delSkill and parses a DelSkillResponse, with failures going through onFail like the
     * rest.
     */
    public void delSkill(DelSkillRequest request, ICallback<DelSkillResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/delSkill", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    DelSkillResponse response = gson.fromJson(result, DelSkillResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"delSkill :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Posts to addLang and parses an AddLangResponse. It has the same shape as addSkill, differing
     * only in the classes and the path.
     */
    public void addLang(AddLangRequest request, ICallback<AddLangResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/addLang", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    AddLangResponse response = gson.fromJson(result, AddLangResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"addLang :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to delLang and parses a DelLangResponse. The post call's indentation differs from the
     * other methods, but the steps do not.
     */
    public void delLang(DelLangRequest request, ICallback<DelLangResponse> callbackSuccess, ICallback<Response> callbackFail) {
       post("/api/v2/user/delLang", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    DelLangResponse response = gson.fromJson(result, DelLangResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"delLang :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Posts to the v3 userDetail path and parses a UserDetailBResponse, logged under "userDetail
     * :".
     */
    public void userDetail(UserDetailRequest request, ICallback<UserDetailBResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/userDetail", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    UserDetailBResponse response = gson.fromJson(result, UserDetailBResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"userDetail :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Takes the same UserDetailRequest class as userDetail but posts to the v2 salaryListNew path
     * and parses a SalaryListNewResponse, so one request object can serve both calls.
     */
    public void salaryListNew(UserDetailRequest request, ICallback<SalaryListNewResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/salaryListNew", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    SalaryListNewResponse response = gson.fromJson(result, SalaryListNewResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"salaryListNew :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Posts to loanAdd and passes back the base Response. Only the status fields in Response are
     * available to the caller.
     */
    public void loanAdd(LoanAddRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/loanAdd", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"loanAdd :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to loanList and parses a LoanListResponse.
     */
    public void loanList(LoanListRequest request, ICallback<LoanListResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/loanList", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LoanListResponse response = gson.fromJson(result, LoanListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"loanList :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts a LoanDetailRequest to loanDetail and parses a LoanDetailResponse. loanCancel reuses
     * the same request class.
     */
    public void loanDetail(LoanDetailRequest request, ICallback<LoanDetailResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/loanDetail", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LoanDetailResponse response = gson.fromJson(result, LoanDetailResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"loanDetail :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Sends a LoanDetailRequest to loanCancel but returns only the base Response, so building one
     * request object lets a caller both view and cancel the same loan.
     */
    public void loanCancel(LoanDetailRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/loanCancel", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"loanCancel :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to salaryReal and parses a SalaryRealResponse.
     */
    public void salaryReal(SalaryRealRequest request, ICallback<SalaryRealResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/salaryReal", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    SalaryRealResponse response = gson.fromJson(result, SalaryRealResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"salaryReal :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * The only user-facing call here on a manager path. It parses a MemberWorkHoursResponse on
     * success.
     */
    public void memberWorkHours(MemberWorkHoursRequest request, ICallback<MemberWorkHoursResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/manager/memberWorkHours", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    MemberWorkHoursResponse response = gson.fromJson(result, MemberWorkHoursResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"memberWorkHours :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }



    // Wraps a Response callback so it can receive the raw failure body.
    private ICallback<String> onFail(
            final ICallback<Response> callbackFail) {
        // Builds a new wrapper on each call. It has no null check: Gson turns a null body into
        // null, so callbackFail can receive null and must handle it. A body that is not JSON
        // throws in fromJson, so callbackFail is never reached.
        return new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                // For a body of {}, Gson produces a Response whose fields all keep their default
                // values, so callers cannot rely on any field being filled in.
                Response response = gson.fromJson(result, Response.class);
                callbackFail.onCallback(response);
                // Always logs with the "onFail :" prefix and the "work" argument, even for methods
                // whose success handlers pass "boss".
                TestAPIClient.Log(context,"onFail :"+result, 1,"work");
            }
        };
    }

    /**
     * Posts to lotteryCheck and parses a LottoCheckResponse. lotteryNewCheck sends the same
     * request class to a different path.
     */
    public void lotteryCheck(LottoCheckRequest request, ICallback<LottoCheckResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/lotteryCheck", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LottoCheckResponse response = gson.fromJson(result, LottoCheckResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"lottoCheck :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Same request and response classes and the same "lottoCheck :" log prefix as lotteryCheck.
     * Only the lotteryCheckNew path differs.
     */
    public void lotteryNewCheck(LottoCheckRequest request, ICallback<LottoCheckResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/lotteryCheckNew", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LottoCheckResponse response = gson.fromJson(result, LottoCheckResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"lottoCheck :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }



    /**
     * Posts to lotteryList and parses a LottoListResponse. The method name uses "lotto" while the
     * path uses "lottery".
     */
    public void lottoList(LottoListRequest request, ICallback<LottoListResponse> callbackSuccess, ICallback<Response> callbackFail) {
       post("/api/v2/user/lotteryList", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LottoListResponse response = gson.fromJson(result, LottoListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"lottoList :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Shares request, response and log prefix with lottoList and posts to lotteryListNew instead.
     */
    public void lotteryListNew(LottoListRequest request, ICallback<LottoListResponse> callbackSuccess, ICallback<Response> callbackFail) {
       post("/api/v2/user/lotteryListNew", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LottoListResponse response = gson.fromJson(result, LottoListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"lottoList :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to lotteryDetail and parses a LotteryDetailResponse.
     */
    public void lotteryDetail(LotteryDetailRequest request, ICallback<LotteryDetailResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/lotteryDetail", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LotteryDetailResponse response = gson.fromJson(result, LotteryDetailResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"lotteryDetail :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Identical to lotteryDetail apart from the lotteryDetailNew path, including the shared
     * "lotteryDetail :" log prefix.
     */
    public void lotteryDetailNew(LotteryDetailRequest request, ICallback<LotteryDetailResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/lotteryDetailNew", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    LotteryDetailResponse response = gson.fromJson(result, LotteryDetailResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"lotteryDetail :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts a listLeaveNewRequest to listLeaveNew and parses a listLeaveNewResponse. It is
     * independent of leaveRecord, which uses the older path.
     */
    public void listLeaveNew(listLeaveNewRequest request, ICallback<listLeaveNewResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/listLeaveNew", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    listLeaveNewResponse response = gson.fromJson(result, listLeaveNewResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"listLeaveNew :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to addLeaveNew and returns the base Response. Unlike leaveApplication, it uses the
     * shared onFail, so a null failure body reaches callbackFail as null.
     */
    public void addLeaveNew(AddLeaveNewRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/addLeaveNew", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"addLeaveNew :"+result, 1,"work");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Uses postFile on the v3 userFamilyAdd path. As in register, it parses before the null check,
     * so a null body is turned into null by Gson and then skipped.
     */
    public void userFamilyAdd(UserFamilyAddRequest request, ICallback<UserFamilyAddResponse> callbackSuccess, ICallback<Response> callbackFail) {
        postFile("/api/v3/user/userFamilyAdd", request, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                // Runs even for a null body, but Gson returns null there, so the value is simply
                // discarded by the check below. Malformed JSON throws here instead.
                UserFamilyAddResponse response = gson.fromJson(result, UserFamilyAddResponse.class);
                if (result != null) {
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"userFamilyAdd :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }
    // Plain POST variant; the string argument only selects this overload.
    public void userFamilyAdd(String type , UserFamilyAddRequest request, ICallback<UserFamilyAddResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/userFamilyAdd", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                UserFamilyAddResponse response = gson.fromJson(result, UserFamilyAddResponse.class);
                if (result != null) {
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"userFamilyAdd :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to userFamilyUpd through postFile with the same request and response classes as
     * userFamilyAdd. Add and update differ only in the path.
     */
    public void userFamilyUpd(UserFamilyAddRequest request, ICallback<UserFamilyAddResponse> callbackSuccess, ICallback<Response> callbackFail) {
        postFile("/api/v3/user/userFamilyUpd", request, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                UserFamilyAddResponse response = gson.fromJson(result, UserFamilyAddResponse.class);
                if (result != null) {
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"userFamilyUpd :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }
    // Plain POST variant; the string argument only selects this overload.
    public void userFamilyUpd(String type , UserFamilyAddRequest request, ICallback<UserFamilyAddResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/userFamilyUpd", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                UserFamilyAddResponse response = gson.fromJson(result, UserFamilyAddResponse.class);
                if (result != null) {
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"userFamilyUpd :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Takes a UserFamilyDel from the base model package rather than a request class and reuses
     * UserFamilyAddResponse for the reply. Unlike add and update, it parses only after the null
     * check.
     */
    public void userFamilyDel(UserFamilyDel del, ICallback<UserFamilyAddResponse> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/userFamilyDel", del, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    UserFamilyAddResponse response = gson.fromJson(result, UserFamilyAddResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"userFamilyDel :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts an EditBankRequest to the v2 editBank path. editBankMore sends the same class to v3
     * editBankMore.
     */
    public void editBank(EditBankRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/editBank", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"editBank :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }


    /**
     * Shares the v3 delPhoto path with memberDelPicture but sends a PunchDayDelImageRequest and
     * returns the base Response.
     */
    public void delPhoto2(PunchDayDelImageRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v3/user/delPhoto", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"delPhoto2 :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Same request class as editBank, posted to the v3 editBankMore path and logged under its own
     * prefix.
     */
    public void editBankMore(EditBankRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
       post("/api/v3/user/editBankMore", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"editBankMore :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts a ContractorEditDataRequest to the v2 editData path and returns the base Response.
     */
    public void contractoreditData(ContractorEditDataRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/editData", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"editData :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Uses postFile on the v2 editAll path with an EditAllRequest. The overload below posts an
     * EditAllImproveRequest to v3 instead.
     */
    public void editAll(EditAllRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        postFile("/api/v2/user/editAll", request, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"editAll :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }
    // Plain POST variant on v3; the string argument only selects this overload.
    public void editAll(String tpye,EditAllImproveRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        // The two editAll overloads differ in how they send, the path version and the request
        // class, but share the same result handling and log prefix.
        post("/api/v3/user/editAll", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"editAll :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Same path, response class, failure wrapper and log prefix as mugShot. Only the last argument
     * to TestAPIClient.Log, "boss", is different.
     */
    public void mugStaffShot(MugShotRequest request, ICallback<MugShotResponse> callbackSuccess, ICallback<Response> callbackFail) {
        postFile("/api/v2/user/editHead", request, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    MugShotResponse response = gson.fromJson(result, MugShotResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"edit4 :"+result, 1,"boss");
                }

            }
        }, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                // As in mugShot, a new onFail wrapper is built only when a failure body arrives,
                // and it receives that body unchanged.
                onFail(callbackFail).onCallback(result);

            }
        });
    }

    /**
     * The only method with no request parameter; only the two callbacks are supplied, and it uses
     * the manager path.
     */
    public void insuranceList ( ICallback<InsuranceListResponse> callbackSuccess, ICallback<Response> callbackFail) {
        // Passes null in place of a request object. What post sends for a null request is decided
        // in APIClient, not here.
        post("/api/v2/manager/insuranceList", null, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    InsuranceListResponse response = gson.fromJson(result, InsuranceListResponse.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"insuranceList :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts a DelAccountRequest to delAccount and returns the base Response. This class keeps
     * nothing that would need clearing afterwards.
     */
    public void delAccount(DelAccountRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/delAccount", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    TestAPIClient.Log(context,"delAccount :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }

    /**
     * Posts to newsRead and returns the base Response.
     */
    public void newsRead(NewsReadRequest request, ICallback<Response> callbackSuccess, ICallback<Response> callbackFail) {
        post("/api/v2/user/newsRead", request, HttpDownloader.RequestMethodType.POST, new ICallback<String>() {
            @Override
            public void onCallback(String result) {
                Gson gson = new Gson();
                if (result != null) {
                    Response response = gson.fromJson(result, Response.class);
                    callbackSuccess.onCallback(response);
                    // Logs with the "delAccount :" prefix, so these entries cannot be told apart
                    // from delAccount's by prefix.
                    TestAPIClient.Log(context,"delAccount :"+result, 1,"boss");
                }

            }
        }, onFail(callbackFail));
    }
}
